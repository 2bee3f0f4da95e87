/*
 * Tests the banner AdView against the local ad server: the page it renders, how load failures are
 * reported, inflation from a compiled layout, dropping and reloading as the window hides or the
 * screen goes off, and taps opening the browser. banner() builds the common start, a started
 * banner in a visible window that has loaded once. events records listener callbacks in order, and
 * await idles the main looper until the awaited one arrives.
 */
package com.calbevik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import adserver.AdServer;

public class AdViewTest extends AdTestBase {
    /**
     * The click URL the server puts in the banner-320x50 page. The page test looks for it in the
     * href, and the tap test hands it to the client.
     */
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

    /**
     * dispatchAppVisibility goes through the view root, so the view must already be attached by
     * setContentView. Idling then delivers the visibility change.
     */
    static void appVisible(View view, boolean visible) {
        view.getViewRootImpl().dispatchAppVisibility(visible);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerPageCarriesTheAd() throws Exception {
        // Each part is checked on its own, so a failure names the missing piece: the view URL as
        // an img source, the click link, a PNG data URI from BannerImage and the size. The test
        // also expects exactly one loaded event.
        String page = shadowOf(banner().adWebView).getLastLoadDataWithBaseURL().data;
        for (String part : new String[] {"src=\"https://ads.example/0/view/banner-320x50\"", "href=\"" + CLICK + "\"",
                "src=\"data:image/png;base64,iVBORw0KGgo", "width=\"320\" height=\"50\""}) {
            assertTrue(part, page.contains(part));
        }
        assertEquals(List.of("loaded"), events.list);
    }

    @Test
    public void failuresReportTheirCause() throws Exception {
        // An unknown placement gets no ad, reported as NO_FILL once the background load finishes,
        // hence the wait.
        AdView view = new AdView(activity, "unknown");
        view.setAdListener(events);
        view.startAd();
        events.await("failed NO_FILL", 1);
        // Clearing the flag acts like a missing initialize. The finally puts it back so later
        // tests in the same JVM still see the library started.
        ReflectionHelpers.setStaticField(AdUtils.class, "sdkInitialized", false);
        try {
            view.startAd();
        } finally {
            ReflectionHelpers.setStaticField(AdUtils.class, "sdkInitialized", true);
        }
        // With no active network, isNetworkAvailable returns false.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        view.startAd();
        // the last two report at once, before any task could run
        assertEquals(List.of("failed NO_FILL", "failed INTERNAL_ERROR", "failed NETWORK_ERROR"), events.list);
    }

    /**
     * Inflates a layout of the test layouts that the build compiles with aapt, as an app's build
     * compiles its own (View takes no AttributeSet from a plain pull parser). The inflater's context
     * sees those resources, so that the layout's ids resolve.
     */
    View inflate(String layout) throws Exception {
        // The test.layouts system property holds the path of the compiled test layouts.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(System.getProperty("test.layouts"));
        Resources resources = new Resources(assets, activity.getResources().getDisplayMetrics(),
                activity.getResources().getConfiguration());
        Context context = new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        // cloneInContext keeps the activity's inflater but resolves resources through the wrapper
        // above.
        LayoutInflater inflater = activity.getLayoutInflater().cloneInContext(context);
        return inflater.inflate(resources.getIdentifier(layout, "layout", "com.calbevik.ad.test"), null);
    }

    @Test
    public void layoutDeclaresTheView() throws Exception {
        View layout = inflate("banner");
        // The view is never started or attached here, yet a load arrives. So the layout's
        // attributes both start it and set its placement and test mode, as the first server
        // request shows.
        AdView view = layout.findViewById(layout.getResources().getIdentifier("banner", "id", "com.calbevik.ad.test"));
        view.setAdListener(events);
        events.await("loaded", 1);
        String request = AdServer.requests.get(0);
        assertTrue(request, request.startsWith("/0/touch/banner-300x50?") && request.contains("&test=1&"));
        // A layout without a placement must fail to inflate. The IllegalArgumentException sits at
        // the bottom of the wrapped causes, so the loop walks down to it.
        Throwable cause = assertThrows(InflateException.class, () -> inflate("banner_without_placement"));
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        assertEquals(IllegalArgumentException.class, cause.getClass());
    }

    @Test
    public void windowVisibilityDropsAndReloads() throws Exception {
        AdView view = banner();
        dropsThenReloads(view, () -> appVisible(view, false), () -> appVisible(view, true));
    }

    @Test
    public void screenOffDropsAndUnlockReloads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both broadcasts go through the application, where the banner's ScreenReceiver hears
        // them. The receiver acts only because banner() started the view and made its window
        // visible.
        dropsThenReloads(banner(), () -> app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)),
                () -> app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT)));
    }

    /**
     * Hiding must destroy the current web view and empty the AdView. Showing must then bring a
     * second loaded event and attach a new web view at index 0.
     */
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
        // The page's own base URL stays in the view. The click URL is taken over: it starts a VIEW
        // intent and reports clicked, then opened.
        assertFalse(client.shouldOverrideUrlLoading(web, web.baseUrl));
        assertTrue(client.shouldOverrideUrlLoading(web, CLICK));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(CLICK, intent.getDataString());
        assertEquals(List.of("loaded", "clicked", "opened"), events.list);
    }
}
