/*
 * Runs PurchaseManager against the billing client in com.android.billingclient.api. That client's
 * store is static, so the fresh client that owned() builds sees the same purchases. No purchase
 * goes through unless approveNextPurchase was called first; otherwise the flow ends as
 * USER_CANCELED. Results reach the game as purchaseCallback, restoreCallback and getPriceCallback
 * entries in NativeSide.calls, and consuming a purchase removes it from the owned list.
 */
package jp.welmefen.cocos2dxutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.tapjoy.Tapjoy;

import org.cocos2dx.cpp.NativeSide;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import jp.welmefen.manbotheworld.NativeCode;

public class PurchaseTest extends GameTestBase {
    @Test
    public void paidPurchaseIsReportedThenConsumed() {
        buyGem();
        // An approved, non-pending purchase is reported as true and stays owned until it is
        // consumed.
        assertTrue(NativeSide.calls.contains("purchaseCallback(true)"));
        assertEquals(1, owned().size());

        PurchaseManager.requestConsuming("gem");
        idle();
        assertEquals(0, owned().size());
    }

    @Test
    public void unpaidAndPendingPurchasesAreReportedFailed() {
        BillingClient.addProduct("gem", "¥120", 120_000_000L);
        PurchaseManager.requestPurchasing("gem");
        idle();
        // Nothing was approved, so the store answers USER_CANCELED and nothing is owned.
        assertEquals("purchaseCallback(false)", last());
        assertEquals(0, owned().size());

        NativeSide.calls.clear();
        BillingClient.approveNextPurchase(true);
        PurchaseManager.requestPurchasing("gem");
        idle();
        // A pending purchase is reported as false exactly once, yet it stays owned in the PENDING
        // state.
        assertEquals("[purchaseCallback(false)]", NativeSide.calls.toString());
        assertEquals(Purchase.PurchaseState.PENDING, owned().get(0).getPurchaseState());
    }

    @Test
    public void ownedProductIsConsumedWhenBoughtAgain() {
        buyGem();

        // The store answers ITEM_ALREADY_OWNED for a product already owned, and the manager
        // consumes it, so nothing is left owned.
        PurchaseManager.requestPurchasing("gem");
        idle();
        assertEquals(0, owned().size());
    }

    @Test
    public void ownedPurchaseIsRestoredAtStart() {
        buyGem();

        // Building a new NativeCode activity queries the owned purchases and reports the owned gem
        // as restoreCallback(gem).
        Robolectric.buildActivity(NativeCode.class).setup();
        idle();
        assertTrue(NativeSide.calls.contains("restoreCallback(gem)"));
    }

    @Test
    public void pricesComeFromTheStore() {
        BillingClient.addProduct("gem", "¥120", 120_000_000L);
        BillingClient.addProduct("gold", "¥480", 480_000_000L);
        PurchaseManager.getLocalePrice("gem");
        idle();
        // The price in micros is divided by a million: 120,000,000 gives 120.0.
        assertEquals("getPriceCallback(gem, ¥120, 120.0)", last());

        NativeSide.calls.clear();
        PurchaseManager.addProductId("gem");
        PurchaseManager.addProductId("gold");
        // Adding gold twice still yields only one callback for it, and the callbacks follow the
        // order in which the ids were added.
        PurchaseManager.addProductId("gold");
        PurchaseManager.getLocalePriceAll();
        idle();
        assertEquals("[getPriceCallback(gem, ¥120, 120.0), getPriceCallback(gold, ¥480, 480.0)]", NativeSide.calls.toString());
    }

    @Test
    public void purchaseIsTrackedWithTapjoy() {
        PurchaseManager.trackInAppBillingTapjoy("gem", 120f);
        // The purchase is tracked with the JPY currency code and the price as a float.
        assertEquals("gem JPY 120.0", Tapjoy.trackedPurchases.get(Tapjoy.trackedPurchases.size() - 1));
    }

    private void buyGem() {
        BillingClient.addProduct("gem", "¥120", 120_000_000L);
        BillingClient.approveNextPurchase(false);
        PurchaseManager.requestPurchasing("gem");
        idle();
    }

    private List<Purchase> owned() {
        return BillingClient.newBuilder(game).setListener((result, purchases) -> { }).build()
                .queryPurchases("inapp").getPurchasesList();
    }
}
