/*
 * Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here. It lets the app's ad calls run
 * with no network: the banner is a plain view, and loadAd shows a grey placeholder marked "Ad" in it.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Calls no listener; the SDK reports load results to one.
 */
public class MaxAdView extends TextView
{
    public MaxAdView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public void loadAd()
    {
        setBackgroundColor( Color.LTGRAY );
        setTextColor( Color.BLACK );
        setGravity( Gravity.CENTER );
        setText( "Ad" );
    }
}
