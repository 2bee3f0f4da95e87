/*
 * Wraps a Play Billing client for one-time in-app products and forwards its results to listener
 * interfaces supplied by the caller. startConnection has to run first: it builds the client,
 * registers this object as both the purchase and the consume listener, and sets connected only
 * when setup returns response code 0. Every other public method returns at once while connected is
 * false, without calling its listener. Purchase updates and consume results arrive asynchronously
 * through onPurchasesUpdated and onConsumeResponse and are passed on to purchaseListener.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingImpl implements PurchasesUpdatedListener, ConsumeResponseListener {
    /**
     * The four listener interfaces below are how callers receive results; BillingImpl itself keeps
     * no record of purchases or prices.
     */
    public interface OnQueryPurchasesListener {
        void onResult(Purchase.PurchasesResult result);
    }

    public interface OnPriceGetListener {
        void onPriceGet(SkuDetails skuDetails);
    }

    public interface OnBillingSetupFinishedListener {
        void onSetupFinished(BillingResult result);
        void onBillingServiceDisconnected();
    }

    public interface OnPurchaseListener {
        void onPurchasesUpdated(BillingResult result, List<Purchase> purhases);
        void onConsumed(BillingResult result, String token);
    }

    /**
     * Public and replaceable after setup; when it is null, purchase and consume results are only
     * logged.
     */
    public OnPurchaseListener purchaseListener;

    private Activity activity;
    private BillingClient billingClient;
    /**
     * Set by the setup callback and cleared when the service disconnects; there is no reconnect
     * here, so after a disconnect every call returns early until startConnection is called again.
     */
    private boolean connected = false;
    private static String tag = "BillingImpl";

    /**
     * Reached through consumeAsync in consumePurchase, which passes this object as the response
     * listener; the token says which purchase the result belongs to.
     */
    @Override
    public void onConsumeResponse(BillingResult result, String token) {
        Log.d(tag, "onConsumeResponse : " + result.getResponseCode() + ", " + token);

        if (this.purchaseListener != null) {
            this.purchaseListener.onConsumed(result, token);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Log.d(tag, "onPurchasesUpdated : " + result.getResponseCode());

        if (this.purchaseListener != null) {
            this.purchaseListener.onPurchasesUpdated(result, purchases);
        }
    }

    /**
     * Queries synchronously on the calling thread and hands the result straight to the listener;
     * the type is fixed to in-app products, so subscriptions are never returned.
     */
    public void queryPurchases(final OnQueryPurchasesListener listener) {
        if (!connected) return;

        Log.d(tag, "CheckNotConsumedItems. queryPurchases start");

        Purchase.PurchasesResult result = this.billingClient.queryPurchases("inapp");

        listener.onResult(result);
    }

    /**
     * Consuming frees a one-time product so it can be bought again; the outcome comes back later
     * through onConsumeResponse.
     */
    public void consumePurchase(String token) {
        if (!connected) return;

        Log.d(tag,"consumePurchase : " + token);

        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(token);

        ConsumeParams params = builder.build();
        billingClient.consumeAsync(params, this);
    }

    /**
     * Requests details for every listed product id and calls the listener once per returned
     * product, so products the store does not return produce no callback at all.
     */
    public void getPrices(List<String> purchaseList, final OnPriceGetListener listener) {
        if (!connected) return;

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(purchaseList)
                .setType("inapp");

        for (String purchase : purchaseList) {
            Log.d(tag, "getPrices: " + purchase);
        }

        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetails) {
                // The result code is not checked; the loop runs over whatever list the callback
                // supplies.
                for (SkuDetails detail : skuDetails) {
                    listener.onPriceGet(detail);
                    Log.d(tag, "getPrices finiush. skuDetails: " + detail.d() +", " + detail.b() + ", " + detail.c());
                }
            }
        });
    }

    /**
     * The listeners are stored before the connection starts, so purchase updates arriving right
     * after setup already have a receiver.
     */
    public void startConnection(Activity activity, final OnBillingSetupFinishedListener listener, OnPurchaseListener purchaseListener) {
        this.activity = activity;
        this.purchaseListener = purchaseListener;

        BillingClient.Builder builder = BillingClient.newBuilder(this.activity);
        // enablePendingPurchases is called on the builder before build, as the billing library
        // requires for this client.
        builder.setListener(this).enablePendingPurchases();

        billingClient = builder.build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
                listener.onBillingServiceDisconnected();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(tag, "onBillingSetupFinished : " + billingResult.getResponseCode());
                // Code 0 is the billing library's OK response; on any other code connected stays
                // false, but the listener is still called with the result.
                if (billingResult.getResponseCode() == 0) {
                    connected = true;
                }
                listener.onSetupFinished(billingResult);
            }
        });
    }

    /**
     * Looks up the product's details first, because the billing flow needs a SkuDetails object and
     * not just the product id.
     */
    public void launchPurchaseFlow(final String purchase) {
        if (!connected) return;

        List<String> skuList = new ArrayList<> ();
        skuList.add(purchase);

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList)
                .setType("inapp");

        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetails) {
                // only the first returned product is purchased
                for (SkuDetails skuDetails1 : skuDetails) {
                    BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
                    billingFlowParamsBuilder.setSkuDetails(skuDetails1);
                    BillingFlowParams billingFlowParams = billingFlowParamsBuilder.build();
                    billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
                    break;
                }
            }
        });
    }
}
