// Stand-in for the Fyber offer-wall SDK's currency answer (ad service, not rebuilt).
package com.fyber.currency;

public interface VirtualCurrencyResponse
{
    double getDeltaOfCoins();
}
