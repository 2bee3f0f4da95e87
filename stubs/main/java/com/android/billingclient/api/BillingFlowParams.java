/*
 * Stand-in for Google Play Billing's BillingFlowParams (com.android.billingclient.api), which
 * can't be had here: names the product a purchase flow is for.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    public static class Builder {
        private SkuDetails skuDetails;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }

    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
