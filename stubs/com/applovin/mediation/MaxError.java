/*
 * Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here. It lets the app's ad calls run
 * with no network: the error of a failed load or display, which this stand-in never reports.
 */
package com.applovin.mediation;

public interface MaxError
{
}
