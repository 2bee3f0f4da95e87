/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), which can't be
 * had here. It plays a small store that lives on the device and is shared by every client: a
 * catalogue of one-time ("inapp") products, the purchases the user owns, and a one-shot approval
 * for the next purchase. Nothing is paid; only a test's own call can approve a purchase, so
 * without one every purchase flow ends as if the user cancelled it. All answers come later on
 * the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final String INAPP = "inapp";

    // The store, shared by every client; used from the main thread only.
    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean nextPurchaseApproved;
    private static boolean nextPurchasePending;
    private static int tokenCount;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        main.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /** Answers at once with a copy of the owned purchases (purchased and pending alike). */
    public Purchase.PurchasesResult queryPurchases(String type) {
        List<Purchase> purchases = INAPP.equals(type) ? new ArrayList<>(owned) : new ArrayList<>();
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), purchases);
    }

    /** Answers with the known products among those asked for, in the order asked. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        main.post(() -> {
            List<SkuDetails> found = new ArrayList<>();
            if (INAPP.equals(params.type)) {
                for (String sku : params.skus) {
                    SkuDetails details = catalogue.get(sku);
                    if (details != null) {
                        found.add(details);
                    }
                }
            }
            listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
        });
    }

    /**
     * Starts the purchase flow (answering OK at once); the outcome goes to the builder's
     * listener later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.d();
        main.post(() -> finishBillingFlow(sku));
        return new BillingResult(BillingResponseCode.OK);
    }

    private void finishBillingFlow(String sku) {
        boolean alreadyOwned = owned.stream().anyMatch(p -> p.getSkus().get(0).equals(sku));
        if (alreadyOwned) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED),
                    new ArrayList<>(owned));
            return;
        }
        if (!nextPurchaseApproved) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            return;
        }
        nextPurchaseApproved = false;
        int state = nextPurchasePending
                ? Purchase.PurchaseState.PENDING : Purchase.PurchaseState.PURCHASED;
        tokenCount++;
        Purchase purchase = new Purchase(sku, state, "token-" + tokenCount);
        owned.add(purchase);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
    }

    /** Removes the owned purchase with the given token; ITEM_NOT_OWNED if there is none. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.purchaseToken;
        main.post(() -> {
            boolean removed = owned.removeIf(purchase -> purchase.c().equals(token));
            int code = removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            listener.onConsumeResponse(new BillingResult(code), token);
        });
    }

    /** State-setting (tests): puts a one-time product in the store's catalogue. */
    public static void addProduct(String productId, String price, long priceAmountMicros) {
        catalogue.put(productId, new SkuDetails(productId, price, priceAmountMicros));
    }

    /**
     * State-setting (tests): lets the next purchase of a product not yet owned go through,
     * as PENDING when pending is true. Used up by that purchase.
     */
    public static void approveNextPurchase(boolean pending) {
        nextPurchaseApproved = true;
        nextPurchasePending = pending;
    }

    /** State-setting (tests): empties the catalogue and the owned purchases, drops any approval. */
    public static void resetStore() {
        catalogue.clear();
        owned.clear();
        nextPurchaseApproved = false;
        nextPurchasePending = false;
    }
}
