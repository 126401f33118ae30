// Stand-in for the Tapjoy ad SDK's connection callback (ad service, not rebuilt).
package com.tapjoy;

public interface TJConnectListener
{
    void onConnectSuccess();

    void onConnectFailure();
}
