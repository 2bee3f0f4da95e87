/*
 * Custom layout that loads a banner through a background task and shows it in a child web view.
 * getAd checks SDK state and network, then starts AdViewLoadTask, which fills adHolder and creates
 * adWebView; attaching that view waits until the window is visible. Once startAd sets autoStart,
 * window visibility drives the cycle: hiding detaches the web view, and showing again requests a
 * fresh ad. A screen broadcast receiver is registered while the view is attached to a window.
 */
package com.calbevik.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    private static final String TAG = AdView.class.getName();

    AdHolder adHolder;
    Context context;
    boolean adjustSize = false;
    BannerWebView adWebView;
    private BroadcastReceiver screenReceiver;
    AdListener adListener;
    // -1 until the first window visibility change
    int windowVisibility = -1;
    boolean autoStart = false;

    public AdView(Context context, String placementId) {
        super(context);
        init(context, placementId, false, false, false);
    }

    public AdView(Context context, String placementId, boolean isTest) {
        super(context);
        init(context, placementId, isTest, false, false);
    }

    public AdView(Context context, String placementId, boolean isTest, boolean isAdjustSize) {
        super(context);
        init(context, placementId, isTest, false, isAdjustSize);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String placementId = attrs.getAttributeValue(null, "placementId");
        boolean isTest = attrs.getAttributeBooleanValue(null, "isTest", false);
        boolean isAutoStart = attrs.getAttributeBooleanValue(null, "autoStart", false);
        boolean isAdjustSize = attrs.getAttributeBooleanValue(null, "isAdjustSize", false);

        init(context, placementId, isTest, isAutoStart, isAdjustSize);
    }

    /**
     * Order matters here: createLayoutParams computes adWidth and adHeight, which loadAdHtml
     * writes into the HTML. The index check keeps the same web view from being added twice when
     * both the load task and a visibility change try to attach it.
     */
    final synchronized void attachAdWebView() {
        if (this.indexOfChild(adWebView) == -1) {
            LayoutParams layoutParams = adWebView.createLayoutParams();
            adWebView.loadAdHtml(adHolder);
            this.addView(adWebView, layoutParams);
        }
    }

    private void init(Context context, String placementId, boolean isTest, boolean isAutoStart, boolean isAdjustSize) {
        if (placementId == null) {
            throw new IllegalArgumentException("placementId must not be null");
        }
        this.context = context;
        this.adjustSize = isAdjustSize;

        this.setBackgroundColor(Color.TRANSPARENT);

        adHolder = new AdHolder(this.context.getApplicationContext(), placementId, isTest);

        // With the autoStart XML attribute, loading begins during construction.
        if (isAutoStart) {
            startAd();
        }
    }

    final synchronized void detachAdWebView() {
        // Detaches only when the holder has a ready ad. The web view is destroyed and cleared, so
        // showing a banner again depends on a new load creating one.
        if (adHolder != null && adHolder.isReady() && adWebView != null) {
            this.removeView(adWebView);

            adWebView.destroy();

            adWebView = null;
        }
    }

    private void registerScreenReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);

        screenReceiver = new ScreenReceiver(this);
        context.registerReceiver(screenReceiver, intentFilter);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * logged and ignored.
     */
    private void unregisterScreenReceiver() {
        try {
            context.unregisterReceiver(screenReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fails fast through the listener with INTERNAL_ERROR when the SDK is not initialized, or with
     * NETWORK_ERROR when no network is available; neither case starts a load.
     */
    final synchronized void getAd() {
        if (AdUtils.isSdkInitialized() == false) {
            if (adListener != null) {
                adListener.onAdLoadFailed(AdListener.ErrorCode.INTERNAL_ERROR);
            }

            return;
        }

        if (AdUtils.isNetworkAvailable(context) == false) {
            if (adListener != null) {
                adListener.onAdLoadFailed(AdListener.ErrorCode.NETWORK_ERROR);
            }

            return;
        }

        new AdViewLoadTask(this).execute();
    }

    @Override
    protected void onAttachedToWindow() {
        registerScreenReceiver();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterScreenReceiver();
    }

    // when autostart is enabled, follow window visibility changes
    // (view visibility is changed or app is foreground)
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (autoStart) {
            // first change to Visible with an ad already loaded
            if (windowVisibility == -1 && visibility == View.VISIBLE && adWebView != null) {
                // Covers a load that finished before the first visibility report: the task
                // attaches only when windowVisibility is VISIBLE, so at -1 it leaves adWebView for
                // this branch to attach.
                attachAdWebView();
            }
            // Hidden to Visible
            else if (windowVisibility != View.VISIBLE && windowVisibility != -1 && visibility == View.VISIBLE) {
                // Each return from hidden to visible reloads, and the task replaces any existing
                // web view.
                getAd();
            }
            // Visible to Hidden
            else if (windowVisibility == View.VISIBLE && visibility != View.VISIBLE) {
                detachAdWebView();
            }
        }

        // Recorded in every case, including before startAd, so later transitions and the load task
        // see the current state.
        windowVisibility = visibility;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void startAd() {
        autoStart = true;
        getAd();
    }
}
