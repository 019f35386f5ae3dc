/*
 * Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here. It lets the app's ad calls run
 * with no network: the configuration handed to the initialization listener; it holds nothing.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration
{
}
