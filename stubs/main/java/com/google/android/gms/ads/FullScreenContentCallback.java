/*
 * Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (com.google.android.gms.ads),
 * which can't be had here: events of a full-screen ad, empty by default.
 */
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
