/*
 * Stand-in for Google Play Billing's ConsumeParams (com.android.billingclient.api), which can't
 * be had here: the token of the purchase to consume.
 */
package com.android.billingclient.api;

public class ConsumeParams {
    public static class Builder {
        private String purchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(purchaseToken);
        }
    }

    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
