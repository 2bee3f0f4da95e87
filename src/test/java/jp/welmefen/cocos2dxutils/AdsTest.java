/*
 * Tests the game's ad bridge, AdmobManager, and the AppLovin video event as the game calls them.
 * Each call is followed by idle(), which runs whatever was posted to the main looper. Results are
 * read from the views, from NativeSide.calls (what the game was told) and from the dialogs the ads
 * show.
 */
package jp.welmefen.cocos2dxutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.cocos2dx.cpp.NativeSide;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class AdsTest extends GameTestBase {
    @Test
    public void bannerSitsAtTheBottomCentreAndHidesAndShows() {
        // The second argument is the id that later calls use to reach this banner.
        AdmobManager.addBanner("banner-unit", 1);
        idle();
        // The banner is the last child added to the game's frame layout.
        View banner = game.getFrameLayout().getChildAt(game.getFrameLayout().getChildCount() - 1);
        assertTrue(banner instanceof AdView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        AdmobManager.hideBanner(1);
        idle();
        // Hiding uses INVISIBLE rather than GONE, so the banner keeps its place in the layout.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        AdmobManager.showBanner(1);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialLoadsShowsAndTellsTheGame() {
        AdmobManager.addInterstitial("interstitial-unit", 2);
        // Showing before any load tells the game adIsNotActive instead of showing anything.
        AdmobManager.showInterstitial(2);
        idle();
        assertTrue(NativeSide.calls.contains("adIsNotActive(2)"));
        assertFalse(AdmobManager.canShowInterstitial(2));

        AdmobManager.loadInterstitial(2);
        idle();
        assertTrue(NativeSide.calls.contains("didLoadAd(2)"));
        assertTrue(AdmobManager.canShowInterstitial(2));

        AdmobManager.showInterstitial(2);
        idle();
        // Dismissing the dialog plays the user closing the ad.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(NativeSide.calls.contains("didDismissAd(2)"));
        // the shown ad is used up until the next load, and an id never added is ignored
        assertFalse(AdmobManager.canShowInterstitial(2));
        AdmobManager.showInterstitial(3);
    }

    @Test
    public void rewardedVideoRewardsThenCloses() {
        AdmobManager.showRewardVideoNative();
        idle();
        // With nothing loaded, showing reports rewardAdError as the last call.
        assertEquals("rewardAdError()", last());

        AdmobManager.loadRewardVideoNative();
        idle();
        assertTrue(AdmobManager.canShowRewardVideoNative());
        AdmobManager.showRewardVideoNative();
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        List<String> calls = NativeSide.calls;
        // The game hears of the reward before the close, in that order.
        assertEquals("[rewardAdCompleted(), rewardAdClosed()]", calls.subList(calls.size() - 2, calls.size()).toString());
        // the finished ad is replaced by the next one
        assertTrue(AdmobManager.canShowRewardVideoNative());
    }

    @Test
    public void appLovinVideoReportsToTheMediationListener() {
        final List<String> heard = new ArrayList<>();
        // Records, in order, what the video event tells its mediation listener; a failure would
        // appear with its code.
        CustomEventInterstitialListener mediation = new CustomEventInterstitialListener() {
            public void onAdLoaded() { heard.add("loaded"); }
            public void onAdFailedToLoad(int errorCode) { heard.add("failed " + errorCode); }
            public void onAdOpened() { heard.add("opened"); }
            public void onAdClosed() { heard.add("closed"); }
        };
        AppLovinRewardVideoEvent event = new AppLovinRewardVideoEvent();
        event.requestInterstitialAd(game, mediation, "", null, null);
        idle();
        event.showInterstitial();
        idle();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        video.dismiss();
        idle();
        assertEquals("[loaded, opened, closed]", heard.toString());
    }
}
