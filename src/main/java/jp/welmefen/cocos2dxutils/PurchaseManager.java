/*
 * Bridges in-app billing to native game code through a single instance that the constructor
 * registers in a static field, so the static entry points called from native code work only after
 * construction. Purchase and consume requests are posted to a Handler created on the constructing
 * thread and run there. Billing results arrive through BillingImpl listeners and are reported to
 * native callbacks on the GL thread via runOnGLThread. Two fields link the steps: pendingPurchase
 * holds the purchase the next consume should use, and ownedPurchases holds purchases found by
 * restore or by an already-owned response.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PurchaseManager {
    /**
     * Product ids collected via addProductId, kept free of duplicates by addProductToList, and
     * used by getLocalePriceAll.
     */
    public List<String> productIds;
    private static PurchaseManager instance;
    private static NativeMsgHandler handler;
    private static Cocos2dxActivity gameActivity;
    private static Activity activity;

    /**
     * Set when a purchase completes in the PURCHASED state or when consumePurchase finds a match
     * in ownedPurchases; cleared by launchPurchase.
     */
    private Purchase pendingPurchase;
    private List<Purchase> ownedPurchases;

    BillingImpl billing;

    /**
     * Runs purchase (what 1) and consume (what 2) requests on the thread whose looper the handler
     * was bound to, through the static instance.
     */
    static class NativeMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String productId;
            switch (msg.what) {
                case 1:
                    productId = (String) msg.obj;
                    instance.launchPurchase(productId);
                    break;
                case 2:
                    productId = (String) msg.obj;
                    instance.consumePurchase(productId);
                    break;
                default:
                    break;
            }
        }
    }

    public native void purchaseCallback(boolean success);

    public native void restoreCallback(String product_id);

    public static native void getPriceCallback(String productId, String localizedPrice, float micros);

    public native static void purchaseFailedCallback();

    public static PurchaseManager getPurchaseManager() {
        return instance;
    }

    public static void addProductId(String element){
        getPurchaseManager().addProductToList(element);
    }

    public PurchaseManager() {
        gameActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity = (Activity) Cocos2dxActivity.getContext();

        // Registers this object and the handler before billing starts, since billing callbacks and
        // queued messages both go through instance.
        instance = this;
        productIds = new ArrayList<String>();
        handler = new NativeMsgHandler();

        billing = new BillingImpl();
        billing.startConnection(activity, new BillingImpl.OnBillingSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult billingResult) {
                Log.d("PurchaseManager", "------Setup finished------");
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    Log.d("PurchaseManager", "----Setup succeed in-app billing---: " + billingResult);
                    // Restoring earlier purchases starts only after a successful setup; on failure
                    // nothing is retried here.
                    queryOwnedPurchases();
                } else {
                    // Handle failure
                    Log.d("PurchaseManager", "----Problem setting up in-app billing---: " + billingResult);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("PurchaseManager", "----Billing Service Disconnected in-app billing---: ");
            }
        }, new BillingImpl.OnPurchaseListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                Log.d("PurchaseManager", "onIabPurchaseFinished callback");

                if (billing == null) {
                    return;
                }

                // Any result other than OK or ITEM_ALREADY_OWNED, such as a user cancel, reports
                // failure to native code.
                if (billingResult.getResponseCode() !=  BillingClient.BillingResponseCode.OK &&
                        billingResult.getResponseCode() !=  BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    gameActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            purchaseCallback(false);
                        }
                    });
                    return;
                }
                if (purchases == null) {
                    return;
                }

                // An already-owned item is consumed right away: the first PURCHASED entry is
                // queued for consumption through the handler. consumePurchase then looks it up in
                // ownedPurchases unless pendingPurchase already has the same SKU. A PENDING entry
                // reports failure instead, and only the first entry in either state is acted on.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    for (final Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            ownedPurchases = purchases;
                            final String productId = purchase.getSkus().get(0);
                            Log.d("PurchaseManager", "consume: " + productId);
                            requestConsuming(productId);
                            break;
                        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                            Log.d("PurchaseManager", "Pending: " + purchase.getSkus().get(0));
                            gameActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    purchaseCallback(false);
                                }
                            });
                            break;
                        }
                    }


                } else {
                    // On OK, the first PURCHASED entry becomes pendingPurchase and success is
                    // reported, which leaves consumption to a later requestConsuming call. A
                    // PENDING entry reports failure, and entries in other states are skipped.
                    for (final Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            pendingPurchase = purchase;
                            Log.d("PurchaseManager", "purchase finish: " + purchase.getSkus().get(0));
                            gameActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    purchaseCallback(true);
                                }
                            });
                            break;
                        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                            Log.d("PurchaseManager", "Pending: " + purchase.getSkus().get(0));
                            gameActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    purchaseCallback(false);
                                }
                            });
                            break;
                        }
                    }
                }
            }
            @Override
            public void onConsumed(BillingResult billingResult, String outToken) {
                Log.d("PurchaseManager", "Consume response. sku: " + outToken + ", result: " + billingResult.getResponseCode());
            }
        });
    }

    /**
     * Restores at most one purchase: ownedPurchases is rebuilt with the first PURCHASED entry
     * only, and restoreCallback receives that entry's first SKU. A non-OK result or a null list
     * leaves ownedPurchases unchanged.
     */
    private void queryOwnedPurchases() {
        billing.queryPurchases(new BillingImpl.OnQueryPurchasesListener() {
            @Override
            public void onResult(Purchase.PurchasesResult result) {

                Log.d("PurchaseManager", "onQueryPurchases. result.getResponseCode(): " + result.getResponseCode() + ", result.getPurchasesList(): " + result.getPurchasesList());
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                List<Purchase> purchases = result.getPurchasesList();
                if (purchases == null){
                    return ;
                }
                ownedPurchases = new ArrayList<>();
                for (Purchase p : purchases) {
                    if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        final String productId = p.getSkus().get(0);
                        Log.d("PurchaseManager", "product id: " + productId);
                        ownedPurchases.add(p);
                        gameActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                restoreCallback(productId);
                            }
                        });
                        break;
                    }
                }
            }
        });
    }

    /**
     * Queries price details for one product and passes d(), b() and c() of the result to
     * getPriceCallback, the last divided by 1,000,000, so 250000000 becomes 250.0.
     */
    public static void getLocalePrice(final String productId) {
        List<String> productList = new ArrayList<>();
        productList.add(productId);
        instance.billing.getPrices(productList, new BillingImpl.OnPriceGetListener() {
            @Override
            public void onPriceGet(SkuDetails skuDetails) {
                Log.d("PurchaseManager", "fetched getLocalePrice");

                PurchaseManager.getPriceCallback(skuDetails.d(), skuDetails.b(), (float)skuDetails.c() / 1000000.0f);
            }
        });
    }

    /**
     * Works like getLocalePrice but for every id in productIds; getPriceCallback runs each time
     * BillingImpl calls onPriceGet.
     */
    public static void getLocalePriceAll() {
        instance.billing.getPrices(getPurchaseManager().getProductIds(), new BillingImpl.OnPriceGetListener() {
            @Override
            public void onPriceGet(SkuDetails skuDetails) {
                Log.d("PurchaseManager", "fetched getLocalePrice");

                PurchaseManager.getPriceCallback(skuDetails.d(), skuDetails.b(), (float)skuDetails.c() / 1000000.0f);
            }
        });
    }

    /**
     * Posts the request instead of launching directly so the purchase flow runs on the handler's
     * thread; the constructor must have run so that handler is set.
     */
    public static void requestPurchasing(String productId) {
        Log.d("PurchaseManager", "requestPurchasing:" + productId);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = productId;
        handler.sendMessage(msg);
    }

    /**
     * Also called from the already-owned branch of onPurchasesUpdated; passing an empty string
     * makes consumePurchase use pendingPurchase.
     */
    public static void requestConsuming(String productId) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = productId;
        handler.sendMessage(msg);
    }

    public static void trackInAppBilling(String purchaseData) {
    }

    /**
     * The currency is fixed as JPY, and any exception from the tracking call is caught and
     * dropped.
     */
    public static void trackInAppBillingTapjoy(String productId, float micros) {
        try {
            Tapjoy.trackPurchase(productId, "JPY", micros, null);
            Log.d("PurchaseManager", "trackInAppBillingTapjoy");
        } catch (Exception e) {
        }
    }

    /**
     * Ignores ids already present, so adding the same id twice leaves a single entry.
     */
    public void addProductToList(String product_id) {
        if (!productIds.contains(product_id)) {
            productIds.add(product_id);
        }
    }

    public List<String> getProductIds() {
        return productIds;
    }

    /**
     * Clears earlier state so that a later consume matches only purchases from this flow or from
     * an already-owned response.
     */
    public void launchPurchase(String product_id) {
        ownedPurchases = new ArrayList<>();
        pendingPurchase = null;
        billing.launchPurchaseFlow(product_id);
    }

    public void consumePurchase(String productId) {
        // An empty id means consume whatever purchase just completed; with no pendingPurchase the
        // id stays empty and is then looked up in ownedPurchases.
        if ("".equals(productId) && pendingPurchase != null) {
            productId = pendingPurchase.getSkus().get(0);
        }
        Log.d("PurchaseManager", "request consumeAsync, product=" + productId);

        // Only the first SKU of a purchase is compared, both here and in the ownedPurchases
        // search.
        if (pendingPurchase != null && pendingPurchase.getSkus().get(0).equals(productId)) {
            Log.d("PurchaseManager", "consumeAsync, product_id = " + productId);
            // Consume the purchase async
            billing.consumePurchase(pendingPurchase.c());
        } else {
            Log.d("PurchaseManager", "restore process");
            //- NOTE: for restore process
            if (ownedPurchases.size() > 0) {
                String product_id = productId;
                for (int i = 0; i < ownedPurchases.size(); ++i) {
                    Purchase item = ownedPurchases.get(i);
                    Log.d("PurchaseManager", "consumeAsync, product_id = " + product_id + ", item.getSku=" + item.getSkus().get(0));
                    if (item.getSkus().get(0).equals(product_id)) {
                        Log.d("PurchaseManager", "equal!!");
                        pendingPurchase = item;
                        billing.consumePurchase(item.c());
                        break;
                    }
                }
            }
        }
    }
}
