/*
 * Stand-in for Google Play Billing's SkuDetailsResponseListener (com.android.billingclient.api),
 * which can't be had here: given the details of the products asked for.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
