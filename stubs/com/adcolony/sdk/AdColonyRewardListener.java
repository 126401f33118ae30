// Stand-in for the AdColony ad SDK's reward callback (ad service, not rebuilt).
package com.adcolony.sdk;

public interface AdColonyRewardListener
{
    void onReward(AdColonyReward reward);
}
