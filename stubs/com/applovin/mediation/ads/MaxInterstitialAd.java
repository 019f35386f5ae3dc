/*
 * Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here. It lets the app's ad calls run
 * with no network: loadAd makes the interstitial ready at once, and showAd
 * displays a placeholder that is closed at once (onAdDisplayed, then onAdHidden), leaving it not ready.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxInterstitialAd
{
    private final MaxAd ad = new MaxAd() {};
    private MaxAdViewAdListener listener;
    private boolean ready;

    /**
     * The ad unit and activity are ignored here.
     */
    public MaxInterstitialAd( String adUnitId, Activity activity )
    {
    }

    public void setListener( MaxAdViewAdListener listener )
    {
        this.listener = listener;
    }

    public void loadAd()
    {
        ready = true;
        listener.onAdLoaded( ad );
    }

    public boolean isReady()
    {
        return ready;
    }

    public void showAd()
    {
        ready = false;
        listener.onAdDisplayed( ad );
        listener.onAdHidden( ad );
    }
}
