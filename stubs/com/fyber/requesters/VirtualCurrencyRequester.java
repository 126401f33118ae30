// Stand-in for the Fyber offer-wall SDK's currency request (ad service, not rebuilt): no server
// can be reached, so every request answers with an error at once.
package com.fyber.requesters;

import android.content.Context;

public class VirtualCurrencyRequester
{
    private final VirtualCurrencyCallback callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback)
    {
        this.callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback)
    {
        return new VirtualCurrencyRequester(callback);
    }

    public void request(Context context)
    {
        callback.onRequestError(new RequestError("No se puede consultar la moneda virtual"));
    }
}
