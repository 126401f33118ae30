// Stand-in for the Fyber offer-wall SDK's currency error (ad service, not rebuilt).
package com.fyber.currency;

public interface VirtualCurrencyErrorResponse
{
    String getErrorMessage();
}
