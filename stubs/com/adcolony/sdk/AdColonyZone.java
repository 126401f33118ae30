// Stand-in for the AdColony ad SDK's zone (ad service, not rebuilt).
package com.adcolony.sdk;

public class AdColonyZone
{
}
