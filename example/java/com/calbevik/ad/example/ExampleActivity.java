/*
 * Hosts the ad library as an app would. onCreate starts the library, puts a banner into a vertical
 * layout and starts it, then creates an interstitial and asks it to load. Each ad gets a
 * PrintingListener that prints every callback under the ad's name. The interstitial's listener
 * also shows the ad once it reports loaded, moving to the UI thread first. initialize runs before
 * either ad is made, as AdUtils asks of an app.
 */
package com.calbevik.ad.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.calbevik.ad.AdListener;
import com.calbevik.ad.AdUtils;
import com.calbevik.ad.AdView;
import com.calbevik.ad.InterstitialAd;

/**
 * The ad library's example host app: a banner in its layout, then an interstitial shown once it
 * has loaded. Every listener callback is printed.
 */
public class ExampleActivity extends Activity {
    static final String BANNER_PLACEMENT = "banner-320x50";
    static final String INTERSTITIAL_PLACEMENT = "interstitial-100";

    /**
     * Kept in a field so that the anonymous listener can reach its own ad when loading finishes.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdUtils.initialize(this);

        // The placement names the server's ad slot; the banner page and the server requests carry
        // this same name.
        AdView adView = new AdView(this, BANNER_PLACEMENT);
        adView.setAdListener(new PrintingListener("banner"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(adView);
        setContentView(layout);
        adView.startAd();

        interstitialAd = new InterstitialAd(this, INTERSTITIAL_PLACEMENT, false);
        interstitialAd.setAdListener(new PrintingListener("interstitial") {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The interstitial reports from its loading thread; showing belongs on the UI
                // thread.
                runOnUiThread(() -> interstitialAd.show(ExampleActivity.this));
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Prints each callback with the name it was given as a prefix, e.g. "banner: onAdLoaded". The
     * interstitial subclasses it so that it shows the ad after printing.
     */
    static class PrintingListener implements AdListener {
        private final String name;

        PrintingListener(String name) {
            this.name = name;
        }

        @Override
        public void onAdLoaded() {
            System.out.println(name + ": onAdLoaded");
        }

        @Override
        public void onAdLoadFailed(ErrorCode errorCode) {
            System.out.println(name + ": onAdLoadFailed " + errorCode);
        }

        @Override
        public void onAdOpened() {
            System.out.println(name + ": onAdOpened");
        }

        @Override
        public void onAdClosed() {
            System.out.println(name + ": onAdClosed");
        }

        @Override
        public void onAdClicked() {
            System.out.println(name + ": onAdClicked");
        }
    }
}
