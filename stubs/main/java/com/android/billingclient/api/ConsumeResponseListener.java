/*
 * Stand-in for Google Play Billing's ConsumeResponseListener (com.android.billingclient.api),
 * which can't be had here: told the result of consuming a purchase, with its token.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
