// Stand-in for the Fyber offer-wall SDK's currency callback (ad service, not rebuilt).
package com.fyber.requesters;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;

public interface VirtualCurrencyCallback
{
    void onError(VirtualCurrencyErrorResponse error);

    void onSuccess(VirtualCurrencyResponse response);

    void onRequestError(RequestError error);
}
