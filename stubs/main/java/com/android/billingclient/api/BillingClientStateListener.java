/*
 * Stand-in for Google Play Billing's BillingClientStateListener (com.android.billingclient.api),
 * which can't be had here: told when a BillingClient's connection is set up or lost.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
