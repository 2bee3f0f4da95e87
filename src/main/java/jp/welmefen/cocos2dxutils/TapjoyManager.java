/*
 * Connects to the Tapjoy SDK, loads an offerwall placement and reports placement and currency
 * events to native code. The constructor stores the activity and instance in static fields, so the
 * static entry points need it to have run first. A successful connect requests offerwall content,
 * and readiness is reported through didLoad. Currency flows in two steps: check reports a positive
 * balance through earnCurrency and sets spendPending, and a later spendCurrency clears that flag
 * when the SDK responds.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TapjoyManager implements TJPlacementListener {
    private static TapjoyManager instance;
    private static Activity activity;
    private static TJPlacement offerwallPlacement;
    /**
     * Prevents the same balance from being reported twice while a spend is outstanding.
     */
    private static boolean spendPending;

    public TapjoyManager() {
        activity = (Activity) Cocos2dxActivity.getContext();
        instance = this;
        Tapjoy.setGcmSender("YOUR_GCM_SENDER_ID");
        connectToTapjoy();
        Tapjoy.setActivity((Activity) Cocos2dxActivity.getContext());

        // This object is the placement's listener, so its TJPlacementListener methods receive the
        // offerwall events.
        offerwallPlacement = Tapjoy.getPlacement("offerwall", instance);
        spendPending = false;
    }

    private native void setDidConnected(boolean result);

    private void connectToTapjoy() {
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        // Flag values are passed as strings; here SDK logging is set to false.
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");

        Tapjoy.connect(activity, "YOUR_TAPJOY_SDK_KEY", connectFlags,
                new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        Log.d("TapjoyManager", "onConnectSuccess()");
                        // Content is requested only after a successful connect; on failure native
                        // code is told, and nothing is retried here.
                        instance.setDidConnected(true);
                        TapjoyManager.loadOfferwall();
                    }

                    @Override
                    public void onConnectFailure() {
                        instance.setDidConnected(false);
                    }
                }
        );
    }

    private native void wallClosed();

    private native void didLoad();

    private native void earnCurrency(int amount);

    public static boolean canShow() {
        // Both checks are required: content must exist and be fully loaded before showContent.
        boolean result = offerwallPlacement.isContentAvailable() && offerwallPlacement.isContentReady();
        Log.d("TapjoyManager", "canShow is " + result);
        Log.d("TapjoyManager", "mPlacement.isContentAvailable() is " + offerwallPlacement.isContentAvailable());
        Log.d("TapjoyManager", "mPlacement.isContentReady() is " + offerwallPlacement.isContentReady());
        return result;
    }

    public static void check() {
        Log.d("TapjoyManager", "TapjoyManager check");
        Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
            @Override
            public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
                Log.d("TapjoyManager", "getCurrencyBalance returned " + currencyName + ":" + balance);
                // For example, a balance of 50 seen by two checks before any spend produces one
                // earnCurrency(50), and a zero balance reports nothing.
                if (balance > 0 && !spendPending) {
                    spendPending = true;
                    instance.earnCurrency(balance);
                }
            }

            @Override
            public void onGetCurrencyBalanceResponseFailure(String error) {
                Log.d("TapjoyManager", "getCurrencyBalance error: " + error);
            }
        });
    }

    public static void loadOfferwall() {
        // The outcome arrives through onRequestSuccess or onRequestFailure, and readiness through
        // onContentReady.
        offerwallPlacement.requestContent();
    }

    public static void showOfferwall() {
        // Does nothing when content is missing or still loading.
        if (offerwallPlacement.isContentAvailable() && offerwallPlacement.isContentReady()) {
            offerwallPlacement.showContent();
        }
    }

    public static void spendCurrency(int amount) {
        Tapjoy.spendCurrency(amount, new TJSpendCurrencyListener() {
            @Override
            public void onSpendCurrencyResponse(String currencyName, int balance) {
                Log.d("TapjoyManager", "spendCurrency returned " + currencyName + ":" + balance);
                // Cleared on success and on failure alike, so the next check can report the
                // remaining balance.
                spendPending = false;
            }

            @Override
            public void onSpendCurrencyResponseFailure(String error) {
                Log.d("TapjoyManager", "spendCurrency error: " + error);
                spendPending = false;
            }
        });
    }

    @Override
    public void onContentShow(TJPlacement placement) {

    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        // Closing the wall triggers a balance check, so currency earned there can be reported
        // through earnCurrency.
        TapjoyManager.check();
        instance.wallClosed();
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        Log.d("TapjoyManager", "onRequestSuccess");
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {

    }

    @Override
    public void onContentReady(TJPlacement placement) {
        Log.d("TapjoyManager", "onContentReady");
        instance.didLoad();
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

    }

    @Override
    public void onClick(TJPlacement placement) {

    }
}
