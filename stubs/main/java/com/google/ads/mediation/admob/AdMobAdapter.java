/*
 * Stand-in for the Google Mobile Ads SDK's AdMobAdapter (com.google.ads.mediation.admob), which
 * can't be had here: only its Class object is used, as the key of network extras in an AdRequest.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
