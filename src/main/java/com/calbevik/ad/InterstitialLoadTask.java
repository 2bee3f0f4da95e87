/*
 * Loads an interstitial entirely in doInBackground: it fetches and checks the response, stores it
 * on the InterstitialAd, and calls the listener from that background thread; onPostExecute does
 * nothing.
 */
package com.calbevik.ad;

import android.os.AsyncTask;

class InterstitialLoadTask extends AsyncTask<Void, Void, Void> {

    final InterstitialAd interstitialAd;

    InterstitialLoadTask(InterstitialAd interstitialAd) {
        super();
        this.interstitialAd = interstitialAd;
    }

    protected Void doInBackground(Void... unused) {
        // Test mode is always off for interstitial requests.
        InterstitialResponse response = new InterstitialRequest(interstitialAd.context, interstitialAd.placementId, false).request();

        if (response == null) {
            if (interstitialAd.adListener != null) {
                interstitialAd.adListener.onAdLoadFailed(AdListener.ErrorCode.INTERNAL_ERROR);
            }

            return null;
        }

        // A response with result false is reported as NO_FILL; a successful result whose HTML
        // pages did not load is reported as INTERNAL_ERROR.
        if (!response.isReady()) {
            if (interstitialAd.adListener != null) {
                if (response.isNoFill()) {
                    interstitialAd.adListener.onAdLoadFailed(AdListener.ErrorCode.NO_FILL);
                } else {
                    interstitialAd.adListener.onAdLoadFailed(AdListener.ErrorCode.INTERNAL_ERROR);
                }
            }

            return null;
        }

        // State is set before onAdLoaded, so isLoaded is already true inside the callback.
        interstitialAd.loaded = true;
        interstitialAd.response = response;
        interstitialAd.displayed = false;

        if (interstitialAd.adListener != null) {
            interstitialAd.adListener.onAdLoaded();
        }

        return null;
    }

    protected void onPostExecute(Void unused) {
    }
}
