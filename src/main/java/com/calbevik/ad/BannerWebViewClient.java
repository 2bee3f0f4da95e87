package com.calbevik.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The banner page itself loads in the view; a tap on its link opens the browser instead.
 */
class BannerWebViewClient extends WebViewClient {
    private final BannerWebView bannerWebView;
    private final AdListener adListener;

    BannerWebViewClient(BannerWebView bannerWebView, AdListener adListener) {
        this.bannerWebView = bannerWebView;
        this.adListener = adListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (bannerWebView.baseUrl.equals(url)) {
            return false;
        }

        openInBrowser(bannerWebView.context, url, adListener);
        return true;
    }

    /**
     * Shared with InterstitialDisplay: a tapped ad opens in the browser, then the listener hears
     * of the click and the opened browser.
     */
    static void openInBrowser(Context context, String url, AdListener adListener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
        }
    }
}
