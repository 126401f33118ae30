// Stand-in for the Fyber offer-wall SDK's offers request (ad service, not rebuilt): no server
// can be reached, so every request answers with an error at once.
package com.fyber.requesters;

import android.content.Context;

public class OfferWallRequester
{
    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback)
    {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback)
    {
        return new OfferWallRequester(callback);
    }

    public void request(Context context)
    {
        callback.onRequestError(new RequestError("No hay ofertas disponibles"));
    }
}
