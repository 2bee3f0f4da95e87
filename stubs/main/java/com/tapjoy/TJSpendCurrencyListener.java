/*
 * Stand-in for the Tapjoy SDK's TJSpendCurrencyListener (com.tapjoy), which can't be had
 * here: told how spending currency went.
 */
package com.tapjoy;

public interface TJSpendCurrencyListener {
    void onSpendCurrencyResponse(String currencyName, int balance);

    void onSpendCurrencyResponseFailure(String error);
}
