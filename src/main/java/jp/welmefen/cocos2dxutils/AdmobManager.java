/*
 * Singleton registry that the native game layer calls through static methods to manage AdMob
 * banners, interstitials and one rewarded video. Banners and interstitials are created on request,
 * stored in SparseArrays keyed by their integer ids, and later looked up by id for show, hide or
 * load; unknown ids are ignored or reported as not showable. The rewarded video is handled
 * directly here with the mAd, mCanShowRewardAd and mIsRewardedVideoLoading fields, and its outcome
 * goes back through the rewardAd* natives. After a rewarded ad is dismissed, the next one is
 * requested automatically.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobManager {

    /**
     * Eagerly created, so the static entry points can reach the registry without any set-up call.
     */
    private static final AdmobManager instance = new AdmobManager();

    /**
     * Keyed by adId; adding a second ad with the same id replaces the first in the map.
     */
    private SparseArray<AdmobInterstitial> mAdmobInterstitials = new SparseArray<AdmobInterstitial>();
    private SparseArray<AdmobBanner> mAdmobBanner = new SparseArray<AdmobBanner>();

    private RewardedAd mAd = null;
    /**
     * mCanShowRewardAd is true only after a rewarded ad has loaded; mIsRewardedVideoLoading stops
     * a second request from starting while one is pending.
     */
    private boolean mCanShowRewardAd = false;
    private boolean mIsRewardedVideoLoading = false;
    private final Object mLock = new Object();
    private final String TAG = "AdmobManager";
    private final String REWARD_VIDEO_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static AdmobManager getInstance() {
        return instance;
    }

    /**
     * The static methods from here on are the entry points the native side calls; each builds or
     * looks up the object and forwards to the instance.
     */
    public static void addBanner(String bannerId, int adId) {
        AdmobBanner ad = new AdmobBanner(bannerId, adId);
        getInstance().addBanner(ad);
    }

    public static void addInterstitial(String unitId, int adId) {
        AdmobInterstitial ad = new AdmobInterstitial(unitId, adId);
        getInstance().addInterstitial(ad);
    }

    /**
     * An id that was never added counts as not showable rather than raising an error.
     */
    public static boolean canShowInterstitial(int adId) {
        AdmobInterstitial ad = getInstance().getInterstitial(adId);
        if (ad == null) {
            return false;
        }

        return ad.didLoadAd();
    }

    public static boolean canShowRewardVideoNative() {
        return getInstance().mCanShowRewardAd;
    }

    public static void hideBanner(int bannerId) {
        AdmobBanner ad = getInstance().getBanner(bannerId);
        if (ad != null) {
            ad.hide();
        }
    }

    public static void loadInterstitial(int adId) {
        AdmobInterstitial ad = getInstance().getInterstitial(adId);
        if (ad != null) {
            ad.load();
        }
    }

    public static void loadRewardVideoNative() {
        getInstance().loadRewardVideo();
    }

    public static void showBanner(int bannerId) {
        AdmobBanner ad = getInstance().getBanner(bannerId);
        if (ad != null) {
            ad.show();
        }
    }

    public static void showInterstitial(int adId) {
        AdmobInterstitial ad = getInstance().getInterstitial(adId);
        if (ad != null) {
            ad.show();
        }
    }

    public static void showRewardVideoNative() {
        getInstance().showRewardVideo();
    }

    /**
     * The explicit null default makes the missing-id case plain for the null checks in showBanner
     * and hideBanner.
     */
    public AdmobBanner getBanner(int bannerId) {
        return mAdmobBanner.get(bannerId, null);
    }

    public static native void rewardAdClosed();

    public static native void rewardAdCompleted();

    public static native void rewardAdError();

    public AdmobInterstitial getInterstitial(int adId) {
        return mAdmobInterstitials.get(adId);
    }

    /**
     * Requests a rewarded ad on the UI thread. A call made while one request is already pending
     * does nothing, so repeated calls from the game or the dismiss callback start at most one load
     * at a time.
     */
    public void loadRewardVideo() {
        Activity activity = (Activity)Cocos2dxActivity.getContext();

        activity.runOnUiThread(new Runnable () {
            public void run() {
                synchronized(mLock) {
                    if (mIsRewardedVideoLoading) {
                        return;
                    }

                    // The availability flag is cleared before the request, so showRewardVideo
                    // reports an error instead of reusing the previous ad while the new one loads.
                    mCanShowRewardAd = false;
                    mIsRewardedVideoLoading = true;

                    Bundle extras = new Bundle();
                    // The extras bundle is attached through AdMobAdapter, so it goes only to the
                    // AdMob network in the request below.
                    extras.putBoolean("_noRefresh", true);

                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    // The load callbacks run after this synchronized block has ended, so the flag
                    // updates inside them happen outside the lock.
                    RewardedAd.load(activity, REWARD_VIDEO_ID, adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            super.onAdLoaded(rewardedAd);
                            mAd = rewardedAd;
                            mIsRewardedVideoLoading = false;
                            // Setting mAd before the flag means any showRewardVideo call that sees
                            // the flag true also finds an ad.
                            mCanShowRewardAd = true;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // Clearing the loading flag after a failure lets a later
                            // loadRewardVideo call retry; nothing retries automatically here.
                            mIsRewardedVideoLoading = false;
                            mCanShowRewardAd = false;
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the loaded rewarded ad, or reports rewardAdError to the game right away when none is
     * available.
     */
    public void showRewardVideo() {
        Activity activity = (Activity)Cocos2dxActivity.getContext();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCanShowRewardAd) {
                    mAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // The next ad is requested before the game is told of the close, so a
                            // replacement is already loading when the game reacts to
                            // rewardAdClosed.
                            AdmobManager.getInstance().loadRewardVideo();
                            AdmobManager.rewardAdClosed();
                        }
                    });
                    mAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // rewardAdCompleted is sent only when the user earns the reward;
                            // closing early yields rewardAdClosed without it.
                            Log.d(TAG, "onRewarded");
                            AdmobManager.rewardAdCompleted();
                        }
                    });
                } else {
                    AdmobManager.rewardAdError();
                }
            }
        });
    }

    /**
     * The banner's own id is the key, so the id given to the constructor is the one later used for
     * showBanner and hideBanner.
     */
    public void addBanner(AdmobBanner banner) {
        mAdmobBanner.put(banner.bannerId, banner);
    }

    public void addInterstitial(AdmobInterstitial ad) {
        mAdmobInterstitials.put(ad.adId, ad);
    }
}
