// Stand-in for the Tapjoy ad SDK (ad service, not rebuilt): no server can be reached, so the
// connection fails, nothing is connected and every request answers "nothing available".
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class Tapjoy
{
    public static void connect(Context context, String sdkKey, Hashtable<String, String> flags, TJConnectListener listener)
    {
        // This fails before returning, whereas the real SDK reports the result later.
        listener.onConnectFailure();
    }

    public static boolean isConnected()
    {
        return false;
    }

    public static void onActivityStart(Activity activity)
    {
    }

    public static void onActivityStop(Activity activity)
    {
    }

    public static void setActivity(Activity activity)
    {
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener)
    {
        return new TJPlacement(name, listener);
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener)
    {
        listener.onGetCurrencyBalanceResponseFailure("Tapjoy no está conectado");
    }
}
