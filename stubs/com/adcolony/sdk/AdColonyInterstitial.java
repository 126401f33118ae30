// Stand-in for the AdColony ad SDK's interstitial (ad service, not rebuilt).
package com.adcolony.sdk;

public interface AdColonyInterstitial
{
    boolean isExpired();

    boolean show();
}
