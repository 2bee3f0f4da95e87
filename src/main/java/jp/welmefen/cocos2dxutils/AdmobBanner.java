/*
 * Puts one AdMob banner at the bottom centre of the Cocos2d-x activity's frame layout and lets
 * callers show or hide it later. The constructor captures the running activity and posts view
 * creation and the ad request to the UI thread, so the AdView field is set only once that runnable
 * has run. hide and show post visibility changes to the same UI thread queue, so they run after
 * the creation runnable queued before them.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobBanner {

    public int bannerId;
    private String unitId;
    private AdView adView;
    private Activity activity;
    private String tag = "AdmobBanner";

    /**
     * bannerId is the key the manager stores this banner under; unitId is the ad unit requested.
     * The activity is taken from the global Cocos2dxActivity context, so this must be constructed
     * after that activity exists.
     */
    public AdmobBanner(String unitId, int bannerId) {
        this.bannerId = bannerId;
        this.activity = (Activity)Cocos2dxActivity.getContext();
        this.unitId = unitId;

        Log.d(tag, "banner view load:" + unitId);

        // View work is posted to the UI thread because the constructor may be called from the game
        // thread.
        activity.runOnUiThread(new Runnable () {
            public void run() {
                adView = new AdView(activity);
                adView.setAdUnitId(unitId);
                adView.setAdSize(AdSize.BANNER);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // WRAP_CONTENT with BOTTOM | CENTER_HORIZONTAL pins the standard-size banner to
                // the bottom edge, horizontally centred over the game view.
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                ((Cocos2dxActivity)activity).getFrameLayout().addView(adView, layoutParams);
                adView.setVisibility(View.VISIBLE);
                // bringToFront keeps the banner above the game surface that already fills the
                // frame layout.
                adView.bringToFront();

                // One request is made per banner; the listener below only logs the load result and
                // triggers no retry.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.d(tag, "errorCode is " + error);
                    }
                    @Override
                    public void onAdLoaded() {
                        Log.d(tag, "onAdLoaded");
                    }
                });
            }
        });
    }

    /**
     * INVISIBLE hides the banner but keeps it in the layout, so show can restore it without
     * rebuilding or reloading the view.
     */
    public void hide() {
        activity.runOnUiThread(new Runnable () {
            public void run() {
                adView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The view is brought to front again on show in case other views were added above it while
     * hidden.
     */
    public void show() {
        activity.runOnUiThread(new Runnable () {
            public void run() {
                adView.setVisibility(View.VISIBLE);
                adView.bringToFront();
            }
        });
    }
}
