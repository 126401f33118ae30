// Stand-in for the Tapjoy ad SDK's balance callback (ad service, not rebuilt).
package com.tapjoy;

public interface TJGetCurrencyBalanceListener
{
    void onGetCurrencyBalanceResponse(String currencyName, int balance);

    void onGetCurrencyBalanceResponseFailure(String error);
}
