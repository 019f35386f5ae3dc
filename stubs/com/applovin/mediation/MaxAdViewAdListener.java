/*
 * Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here. It lets the app's ad calls run
 * with no network: the callbacks of an ad's life.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener
{
    void onAdLoaded( MaxAd ad );

    void onAdLoadFailed( String adUnitId, MaxError error );

    void onAdDisplayed( MaxAd ad );

    void onAdDisplayFailed( MaxAd ad, MaxError error );

    void onAdHidden( MaxAd ad );

    void onAdClicked( MaxAd ad );

    void onAdExpanded( MaxAd ad );

    void onAdCollapsed( MaxAd ad );
}
