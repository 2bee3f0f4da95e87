/*
 * Stand-in for the Google Mobile Ads SDK's AdSize (com.google.android.gms.ads), which can't be
 * had here: a width and height in dp. Only the standard banner size is used.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** The standard 320 x 50 dp banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
