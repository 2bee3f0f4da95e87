/*
 * Public handle for a full-screen ad. loadAd resets state and starts InterstitialLoadTask, which
 * stores the response and sets loaded. show then checks a random draw against the response
 * frequency and creates InterstitialDisplay with this object.
 */
package com.calbevik.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class InterstitialAd {
    private static final String TAG = InterstitialAd.class.getName();

    Context context;
    String placementId;
    AdListener adListener;
    InterstitialResponse response;
    private int orientation;
    boolean loaded = false;
    boolean displayed = false;
    private boolean autoReload = true;
    /**
     * Blocks repeated show calls until clearShowInProgress resets it.
     */
    private boolean showInProgress = false;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialAd(Context context, String placementId, boolean autoReload) {
        this.context = context;
        this.placementId = placementId;
        this.autoReload = autoReload;
    }

    InterstitialResponse getResponse() {
        return this.response;
    }

    int getOrientation() {
        return this.orientation;
    }

    boolean isDisplayed() {
        return this.displayed;
    }

    boolean isAutoReload() {
        return this.autoReload;
    }

    void clearShowInProgress() {
        this.showInProgress = false;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Clearing loaded first makes show a no-op until the new task succeeds.
     */
    public void loadAd() {
        this.loaded = false;
        this.response = null;
        new InterstitialLoadTask(this).execute();
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setAutoReload(boolean flag) {
        this.autoReload = flag;
    }

    public void show(Activity hostAct) {
        if (isLoaded() == false || showInProgress) {
            return;
        }

        // Math.random is in [0, 1), so frequency 0.25 shows on about one call in four, 0 never
        // shows and 1 always shows. A skipped show leaves every flag unchanged.
        if (!(Math.random() < response.getFrequency())) {
            return;
        }

        showInProgress = true;

        // landscape or portrait
        Configuration config = hostAct.getResources().getConfiguration();
        // Captured before the display is created, so getOrientation reports the orientation at
        // show time.
        this.orientation = config.orientation;

        new InterstitialDisplay(hostAct, this, adListener);

        this.displayed = true;
    }
}
