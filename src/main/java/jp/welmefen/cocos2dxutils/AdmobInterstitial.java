/*
 * Wraps one AdMob interstitial ad for the native game side, identified by an integer adId that is
 * passed back through static native callbacks. load requests an ad on the UI thread; when it
 * arrives, the ad object and the mDidLoadAd flag are set and the native side is told via
 * didLoadAd. show displays the ad only when both the ad object and the flag are present, and
 * otherwise reports adIsNotActive. Dismissing the ad clears the flag and reports didDismissAd, so
 * load has to be called again before the next show.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobInterstitial {

    public int adId;
    /**
     * True only between a successful load and the ad being dismissed; show and the manager's
     * canShowInterstitial both read it.
     */
    public boolean mDidLoadAd;
    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    private String mUnitId;
    private Activity mActivity;
    public InterstitialAd interstitial;

    /**
     * The constructor requests nothing; the first ad is fetched only when load is called.
     */
    public AdmobInterstitial(String unitId, int adId) {
        this.adId = adId;
        this.interstitial = null;
        this.mDidLoadAd = false;
        this.mUnitId = unitId;
        this.mActivity = (Activity) Cocos2dxActivity.getContext();

        this.initInterstitial();
    }

    private void initInterstitial() {
        this.interstitial = null;
    }

    /**
     * These natives hand adId back to the game so it can tell which interstitial an event belongs
     * to.
     */
    private static native void adIsNotActive(int adId);

    private static native void didDismissAd(int adId);

    private static native void didLoadAd(int adId);

    public boolean didLoadAd() {
        return this.mDidLoadAd;
    }

    /**
     * Each call starts a new request. A previously loaded ad object stays in interstitial until it
     * is replaced, but the flag is cleared below, so show refuses it while this request is
     * pending.
     */
    public void load() {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Ads", "AdmobInterstitial loadAd adId:" + adId);

                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(mActivity, mUnitId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        // The flag and the native notification are set before the ad is stored in
                        // interstitial, but both run on the UI thread, as show does, so show never
                        // sees the flag without the ad.
                        mDidLoadAd = true;
                        didLoadAd(adId);
                        interstitial = ad;
                        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Clearing the flag on dismiss prevents the same ad object from
                                // being shown twice.
                                mDidLoadAd = false;
                                AdmobInterstitial.didDismissAd(adId);
                                Log.d("Ads", "AdmobInterstitial onAdClosed");
                            }
                        });

                        Log.d("Ads", "AdmobInterstitial onAdLoaded adId:" + adId);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                });
                // InterstitialAd.load returns before its callback runs, so this reset marks the ad
                // unavailable while the request is in flight, and onAdLoaded later sets it true.
                mDidLoadAd = false;
            }
        });
    }

    public void show() {
        Log.d("Ads", "AdmobInterstitial show");

        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both checks are needed: the flag is false after dismissal even though the old ad
                // object is still held.
                if (interstitial != null && mDidLoadAd) {
                    interstitial.show(mActivity);
                } else {
                    adIsNotActive(adId);
                    Log.d("Ads", "AdmobInterstitial.show() called but ad is not active.");
                }
            }
        });
    }

    public static native void requestPurchase(String productId);
}
