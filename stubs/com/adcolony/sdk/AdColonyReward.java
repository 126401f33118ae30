// Stand-in for the AdColony ad SDK's reward (ad service, not rebuilt).
package com.adcolony.sdk;

public interface AdColonyReward
{
    boolean success();
}
