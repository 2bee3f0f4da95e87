/*
 * Stand-in for the Google Mobile Ads SDK's CustomEventInterstitialListener
 * (com.google.android.gms.ads.mediation.customevent), which can't be had here: implemented by the
 * mediation host to hear a custom event's load and display events.
 */
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClosed();
}
