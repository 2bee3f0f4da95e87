/*
 * Stand-in for the Google Mobile Ads SDK's LoadAdError (com.google.android.gms.ads), which can't
 * be had here: why a load failed. The stand-in's loads never fail, so it carries nothing.
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
