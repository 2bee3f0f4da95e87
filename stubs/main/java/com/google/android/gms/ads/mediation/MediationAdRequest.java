/*
 * Stand-in for the Google Mobile Ads SDK's MediationAdRequest (com.google.android.gms.ads.mediation),
 * which can't be had here: the request a mediation host passes to a custom event; nothing of it
 * is used.
 */
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
