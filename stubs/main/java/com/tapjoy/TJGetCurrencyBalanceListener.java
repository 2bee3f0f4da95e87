/*
 * Stand-in for the Tapjoy SDK's TJGetCurrencyBalanceListener (com.tapjoy), which can't be had
 * here: given the currency balance.
 */
package com.tapjoy;

public interface TJGetCurrencyBalanceListener {
    void onGetCurrencyBalanceResponse(String currencyName, int balance);

    void onGetCurrencyBalanceResponseFailure(String error);
}
