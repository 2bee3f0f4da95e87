/*
 * Bridges an AppLovin incentivized interstitial into the Google Mobile Ads custom-event
 * interstitial interface. requestInterstitialAd creates and preloads the ad, and reports load
 * success or failure to the mediation listener. showInterstitial then shows it and reports opening
 * and closing. requestInterstitialAd must run before showInterstitial, because showInterstitial
 * reads mIncent and mActivity. onDestroy clears all three fields, and each callback checks the
 * listener, so a result that arrives after destroy is dropped.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppLovinRewardVideoEvent implements CustomEventInterstitial {
	private Activity mActivity;
	private CustomEventInterstitialListener mListener;
	private AppLovinIncentivizedInterstitial mIncent;

	@Override
	public void onDestroy() {
		mIncent = null;
		mActivity = null;
		mListener = null;
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter,
									  MediationAdRequest mediationAdRequest, Bundle bundle) {
		Log.d("Ads", "AppLovinIncentivizedInterstitial requestInterstitialAd");
		// The context passed in is not used; the activity comes from cocos2d-x's static context,
		// and showInterstitial later shows the ad on that same activity.
		mActivity = (Activity) Cocos2dxActivity.getContext();
		mListener = listener;
		mIncent = AppLovinIncentivizedInterstitial.create(mActivity);
		mIncent.preload(new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd appLovinAd) {
				if (mListener != null) {
					mListener.onAdLoaded();
				}
			}

			@Override
			public void failedToReceiveAd(int errorCode) {
				if (mListener != null) {
					// The AppLovin error code is passed on unchanged as the mediation error code.
					mListener.onAdFailedToLoad(errorCode);
				}
			}
		});
	}

	@Override
	public void showInterstitial() {
		// If no ad is ready, nothing is shown and the listener receives no callback at all.
		if (mIncent.isAdReadyToDisplay()) {
			mIncent.show(mActivity, null, null, new AppLovinAdDisplayListener() {
				@Override
				public void adDisplayed(AppLovinAd appLovinAd) {
					if (mListener != null) {
						mListener.onAdOpened();
					}
				}

				@Override
				public void adHidden(AppLovinAd appLovinAd) {
					if (mListener != null) {
						mListener.onAdClosed();
					}
				}
			});
		}
	}
}
