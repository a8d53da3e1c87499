// Stand-in for the Tapjoy SDK: the answer to a currency call (see Tapjoy).
package com.tapjoy;

public interface TJSpendCurrencyListener {
    void onSpendCurrencyResponse(String currencyName, int balance);

    void onSpendCurrencyResponseFailure(String error);
}
