/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads), which can't
 * be had here: banner load events, empty by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
