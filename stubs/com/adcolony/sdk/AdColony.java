// Stand-in for the AdColony ad SDK (ad service, not rebuilt): no server can be reached, so
// every interstitial request is answered at once as not filled.
package com.adcolony.sdk;

import android.app.Activity;

public class AdColony
{
    public static void configure(Activity activity, String appId, String... zoneIds)
    {
    }

    public static void setRewardListener(AdColonyRewardListener listener)
    {
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener)
    {
        listener.onRequestNotFilled(new AdColonyZone());
    }
}
