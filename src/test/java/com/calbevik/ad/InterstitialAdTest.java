package com.calbevik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    final Events events = new Events();
    Activity activity;

    /**
     * AdServer.start() must run inside the test, not in @BeforeClass: there Robolectric has not yet
     * put Conscrypt first among the security providers, and a server made then fails every TLS
     * handshake once it has (connection reset), for the rest of the JVM.
     */
    @Before
    public void setUp() throws Exception {
        AdServer.start();
        AdServer.requests.clear();
        AdUtils.initialize(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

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
        assertTrue(AdServer.requests.contains("/0/page/interstitial-100/portrait?v=1"));
        assertTrue(AdServer.requests.contains("/0/page/interstitial-100/landscape?v=1"));
        ad.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        String page = shadowOf((WebView) layout.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("interstitial-100 portrait"));
        dialog.dismiss();
        events.await("loaded", 2);
        assertEquals(List.of("loaded", "closed", "loaded"), events.list);
    }

    @Test
    public void frequencyZeroNeverShows() throws Exception {
        load("interstitial-0").show(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
