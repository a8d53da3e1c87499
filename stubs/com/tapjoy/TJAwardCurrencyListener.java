// Stand-in for the Tapjoy SDK: the answer to a currency call (see Tapjoy).
package com.tapjoy;

public interface TJAwardCurrencyListener {
    void onAwardCurrencyResponse(String currencyName, int balance);

    void onAwardCurrencyResponseFailure(String error);
}
