/*
 * Stand-in for the AppLovin SDK's AppLovinIncentivizedInterstitial (com.applovin.adview), which
 * can't be had here: preload makes an ad ready and reports it later on the main looper; show uses
 * the ready ad up, reports it displayed, puts up a plain full-screen dialog and reports it hidden
 * when the dialog closes.
 */
package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinIncentivizedInterstitial {
    private AppLovinAd readyAd;

    private AppLovinIncentivizedInterstitial() {
    }

    /** The context is not needed until show, which is given its own. */
    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AppLovinAd ad = new AppLovinAd() { };
            readyAd = ad;
            if (listener != null) {
                listener.adReceived(ad);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return readyAd != null;
    }

    /**
     * The reward and playback listeners are never used (the project passes null), so they are
     * typed as Object. Does nothing when no ad is ready; otherwise the ad is used up.
     */
    public void show(Context context, Object rewardListener, Object playbackListener,
                     AppLovinAdDisplayListener displayListener) {
        AppLovinAd ad = readyAd;
        if (ad == null) {
            return;
        }
        readyAd = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            Button close = new Button(context);
            close.setText("Close");
            close.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(close);
            dialog.setOnDismissListener(d -> {
                if (displayListener != null) {
                    displayListener.adHidden(ad);
                }
            });
            dialog.show();
        });
    }
}
