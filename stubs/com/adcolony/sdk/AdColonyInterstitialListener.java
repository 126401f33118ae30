// Stand-in for the AdColony ad SDK's interstitial callback (ad service, not rebuilt).
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener
{
    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onRequestNotFilled(AdColonyZone zone)
    {
    }

    public void onOpened(AdColonyInterstitial ad)
    {
    }

    public void onExpiring(AdColonyInterstitial ad)
    {
    }
}
