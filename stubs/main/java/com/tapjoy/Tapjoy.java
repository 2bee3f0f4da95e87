/*
 * Stand-in for the Tapjoy SDK's entry point (com.tapjoy.Tapjoy), which can't be had here. It
 * plays a plain offerwall service: what the app hands over (push sender, activity, device token,
 * push data, tracked purchases) is kept in public static fields for tests to read, and one
 * virtual currency ("coins") starts at 0 and grows only through completeOffer. All answers come
 * later on the main thread.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class Tapjoy {
    private static final String CURRENCY_NAME = "coins";
    private static int balance;

    /** Last value given to setGcmSender. */
    public static String gcmSender;
    /** Last activity given to setActivity; offerwall content is shown over it. */
    public static Activity activity;
    /** Last value given to setDeviceToken. */
    public static String deviceToken;
    /** Last data given to setReceiveRemoteNotification. */
    public static Map<String, String> remoteNotificationData;
    /** Every trackPurchase call, as "productId currencyCode price". */
    public static final List<String> trackedPurchases = new ArrayList<>();

    public static void setGcmSender(String sender) {
        gcmSender = sender;
    }

    public static void setActivity(Activity activity) {
        Tapjoy.activity = activity;
    }

    public static void setDeviceToken(String token) {
        deviceToken = token;
    }

    public static void setReceiveRemoteNotification(Context context, Map<String, String> data) {
        remoteNotificationData = data;
    }

    public static void trackPurchase(String productId, String currencyCode, double price,
            String campaignId) {
        trackedPurchases.add(productId + " " + currencyCode + " " + price);
    }

    /** Connects later. */
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags,
            TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onConnectSuccess);
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, balance));
    }

    /** Takes amount from the balance later, or fails (taking nothing) when the balance is short. */
    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (amount > balance) {
                listener.onSpendCurrencyResponseFailure(
                        "Balance too low: " + balance + " " + CURRENCY_NAME + ", asked " + amount);
                return;
            }
            balance -= amount;
            listener.onSpendCurrencyResponse(CURRENCY_NAME, balance);
        });
    }

    /** State-setting (tests): a finished offer, adding amount to the currency balance. */
    public static void completeOffer(int amount) {
        balance += amount;
    }
}
