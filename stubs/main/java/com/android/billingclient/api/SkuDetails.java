/*
 * Stand-in for Google Play Billing's SkuDetails (com.android.billingclient.api), which can't be
 * had here: one catalogue product. The project calls its getters by their obfuscated names:
 * d() = product id, b() = price text, c() = price in micros.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String productId;
    private final String price;
    private final long priceAmountMicros;

    SkuDetails(String productId, String price, long priceAmountMicros) {
        this.productId = productId;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
    }

    /** The product id. */
    public String d() {
        return productId;
    }

    /** The price as shown to the user, e.g. "¥120". */
    public String b() {
        return price;
    }

    /** The price in millionths of the currency unit. */
    public long c() {
        return priceAmountMicros;
    }
}
