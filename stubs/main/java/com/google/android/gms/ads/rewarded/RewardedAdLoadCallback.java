/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAdLoadCallback
 * (com.google.android.gms.ads.rewarded), which can't be had here: load results, empty by default.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
