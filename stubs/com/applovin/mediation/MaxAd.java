/*
 * Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here. It lets the app's ad calls run
 * with no network: an ad handed to the listener callbacks.
 */
package com.applovin.mediation;

/**
 * No members here, unlike the SDK's MaxAd, which declares the ad's getters.
 */
public interface MaxAd
{
}
