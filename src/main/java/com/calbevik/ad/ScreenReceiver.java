package com.calbevik.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Follows screen off and unlock for a started AdView: screen off drops the banner as going hidden
 * does, and unlock reloads it as becoming visible does, while the window is visible.
 */
class ScreenReceiver extends BroadcastReceiver {
    private final AdView adView;

    ScreenReceiver(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!adView.autoStart) {
            return;
        }

        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            adView.detachAdWebView();
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && adView.windowVisibility == View.VISIBLE) {
            adView.getAd();
        }
    }
}
