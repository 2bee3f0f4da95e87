/*
 * Runs AdHolder.load off the main thread. Then, on the main thread, it either swaps in a new
 * banner web view or reports the failure to the listener.
 */
package com.calbevik.ad;

import android.os.AsyncTask;
import android.view.View;

class AdViewLoadTask extends AsyncTask<Void, Void, Void> {

    final AdView adView;

    AdViewLoadTask(AdView adView) {
        super();
        this.adView = adView;
    }

    protected Void doInBackground(Void... unused) {
        adView.adHolder.load();
        return null;
    }

    /**
     * The old web view is removed and destroyed before the new one is built, so at most one banner
     * child exists. The new one is attached now only if the window is already visible; otherwise
     * attaching is left to AdView's visibility handling.
     */
    protected void onPostExecute(Void unused) {
        if (adView.adHolder.isReady()) {
            if (adView.adWebView != null) {
                adView.removeView(adView.adWebView);

                adView.adWebView.destroy();

                adView.adWebView = null;
            }

            if (adView.adListener != null) {
                adView.adListener.onAdLoaded();
            }

            adView.adWebView = new BannerWebView(adView.context, adView.adHolder, adView.adjustSize, adView.adListener);

            if (adView.windowVisibility == View.VISIBLE) {
                adView.attachAdWebView();
            }
        } else {
            if (adView.adListener != null) {
                if (adView.adHolder.isNoFill()) {
                    adView.adListener.onAdLoadFailed(AdListener.ErrorCode.NO_FILL);
                } else {
                    adView.adListener.onAdLoadFailed(AdListener.ErrorCode.INTERNAL_ERROR);
                }
            }
        }
    }
}
