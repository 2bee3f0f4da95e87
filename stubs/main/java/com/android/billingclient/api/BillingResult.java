/*
 * Stand-in for Google Play Billing's BillingResult (com.android.billingclient.api), which can't
 * be had here: the response code of a billing call (see BillingClient.BillingResponseCode).
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + responseCode + "}";
    }
}
