/*
 * Stand-in for the Google Mobile Ads SDK's RewardItem (com.google.android.gms.ads.rewarded), which
 * can't be had here: the reward a rewarded ad grants, a type and an amount.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
