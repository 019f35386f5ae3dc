/*
 * Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here. It lets the app's ad calls run
 * with no network: initializeSdk calls its listener back once, on the main thread.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk
{
    /**
     * A fresh instance per call; the SDK shares one.
     */
    public static AppLovinSdk getInstance( Context context )
    {
        return new AppLovinSdk();
    }

    public void setMediationProvider( String mediationProvider )
    {
        // MAX is the only provider this stand-in knows; there is nothing to choose.
    }

    public static void initializeSdk( Context context, final SdkInitializationListener listener )
    {
        new Handler( Looper.getMainLooper() ).post( new Runnable()
        {
            @Override
            public void run()
            {
                listener.onSdkInitialized( new AppLovinSdkConfiguration() );
            }
        } );
    }

    public interface SdkInitializationListener
    {
        void onSdkInitialized( AppLovinSdkConfiguration configuration );
    }
}
