/*
 * Tests InterstitialAd against the local ad server. load() makes an ad with the two-argument
 * constructor, loads it and waits for the loaded event. One test shows the ad, checks the dialog's
 * page and checks that closing triggers a reload. The other checks that the interstitial-0
 * placement never shows a dialog.
 */
package com.calbevik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import adserver.AdServer;

public class InterstitialAdTest extends AdTestBase {
    InterstitialAd load(String placement) throws Exception {
        InterstitialAd ad = new InterstitialAd(activity, placement);
        ad.setAdListener(events);
        ad.loadAd();
        events.await("loaded", 1);
        assertTrue(ad.isLoaded());
        return ad;
    }

    @Test
    public void showsOverTheActivityAndReloadsWhenClosed() throws Exception {
        InterstitialAd ad = load("interstitial-100");
        // Loading fetches both orientations up front, each with v=1 in its query.
        assertTrue(AdServer.requests.contains("/0/page/interstitial-100/portrait?v=1"));
        assertTrue(AdServer.requests.contains("/0/page/interstitial-100/landscape?v=1"));
        ad.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content is the LinearLayout that InterstitialDisplay builds, with the
        // WebView as its first child.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        String page = shadowOf((WebView) layout.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        // A first show renders the fetched HTML, so the loaded data can be read; here it is the
        // portrait page.
        assertTrue(page, page.contains("interstitial-100 portrait"));
        dialog.dismiss();
        events.await("loaded", 2);
        // The second load after closing shows that this constructor leaves auto-reload on.
        assertEquals(List.of("loaded", "closed", "loaded"), events.list);
    }

    @Test
    public void frequencyZeroNeverShows() throws Exception {
        load("interstitial-0").show(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
