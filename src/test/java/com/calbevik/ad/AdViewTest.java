package com.calbevik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.List;

import adserver.AdServer;

public class AdViewTest extends AdTestBase {
    static final String CLICK = "https://ads.example/0/click/banner-320x50";

    /** A started banner in the activity's visible window, loaded and attached. */
    AdView banner() throws Exception {
        AdView view = new AdView(activity, "banner-320x50");
        view.setAdListener(events);
        activity.setContentView(view);
        // Robolectric's window stays app-hidden (GONE) until the system says otherwise
        appVisible(view, true);
        view.startAd();
        events.await("loaded", 1);
        assertEquals(0, view.indexOfChild(view.adWebView));
        return view;
    }

    static void appVisible(View view, boolean visible) {
        view.getViewRootImpl().dispatchAppVisibility(visible);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerPageCarriesTheAd() throws Exception {
        String page = shadowOf(banner().adWebView).getLastLoadDataWithBaseURL().data;
        for (String part : new String[] {"src=\"https://ads.example/0/view/banner-320x50\"", "href=\"" + CLICK + "\"",
                "src=\"data:image/png;base64,iVBORw0KGgo", "width=\"320\" height=\"50\""}) {
            assertTrue(part, page.contains(part));
        }
        assertEquals(List.of("loaded"), events.list);
    }

    @Test
    public void failuresReportTheirCause() throws Exception {
        AdView view = new AdView(activity, "unknown");
        view.setAdListener(events);
        view.startAd();
        events.await("failed NO_FILL", 1);
        ReflectionHelpers.setStaticField(AdUtils.class, "sdkInitialized", false);
        try {
            view.startAd();
        } finally {
            ReflectionHelpers.setStaticField(AdUtils.class, "sdkInitialized", true);
        }
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        view.startAd();
        // the last two report at once, before any task could run
        assertEquals(List.of("failed NO_FILL", "failed INTERNAL_ERROR", "failed NETWORK_ERROR"), events.list);
    }

    static AttributeSet attrs(String attributes) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<AdView " + attributes + "/>"));
        parser.next();
        return Xml.asAttributeSet(parser);
    }

    @Test
    public void layoutAttributesConfigureTheView() throws Exception {
        AdView view = new AdView(activity, attrs("placementId=\"banner-300x50\" isTest=\"true\" autoStart=\"true\""));
        view.setAdListener(events);
        events.await("loaded", 1);
        String request = AdServer.requests.get(0);
        assertTrue(request, request.startsWith("/0/touch/banner-300x50?") && request.contains("&test=1&"));
        assertThrows(IllegalArgumentException.class, () -> new AdView(activity, attrs("autoStart=\"true\"")));
    }

    @Test
    public void windowVisibilityDropsAndReloads() throws Exception {
        AdView view = banner();
        dropsThenReloads(view, () -> appVisible(view, false), () -> appVisible(view, true));
    }

    @Test
    public void screenOffDropsAndUnlockReloads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        dropsThenReloads(banner(), () -> app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)),
                () -> app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT)));
    }

    void dropsThenReloads(AdView view, Runnable hide, Runnable show) throws Exception {
        BannerWebView old = view.adWebView;
        hide.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(old).wasDestroyCalled());
        assertEquals(0, view.getChildCount());
        show.run();
        events.await("loaded", 2);
        assertEquals(0, view.indexOfChild(view.adWebView));
    }

    @Test
    public void tapOpensTheBrowser() throws Exception {
        BannerWebView web = banner().adWebView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, web.baseUrl));
        assertTrue(client.shouldOverrideUrlLoading(web, CLICK));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(CLICK, intent.getDataString());
        assertEquals(List.of("loaded", "clicked", "opened"), events.list);
    }
}
