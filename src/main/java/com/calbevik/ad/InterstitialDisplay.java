/*
 * Builds and shows the interstitial's full-screen dialog, all inside the constructor: a WebView
 * with JavaScript enabled above a Close button. The page shown depends on the ad's orientation and
 * on whether the ad was displayed before. Links the page follows go to the browser through
 * BannerWebViewClient.openInBrowser. Dismissing the dialog, by Close or any other way, destroys
 * the WebView and clears the ad's show-in-progress mark. It then tells the listener the ad closed
 * and, when the ad auto-reloads, starts the next load.
 */
package com.calbevik.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Shows a loaded interstitial over the host activity in a full-screen dialog: the ad page in a
 * WebView and a Close button. An ad shown before loads its view-only URL, so the view is not
 * counted twice.
 */
class InterstitialDisplay {
    InterstitialDisplay(final Activity activity, final InterstitialAd interstitialAd, final AdListener adListener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // Nothing navigates inside the dialog: every link the page follows opens in the browser
        // and reports a click and an open.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                BannerWebViewClient.openInBrowser(activity, url, adListener);
                return true;
            }
        });

        InterstitialResponse response = interstitialAd.getResponse();
        int orientation = interstitialAd.getOrientation();
        // A repeat show loads the view-only URL. A first show renders the fetched HTML with the
        // ad's URL as base, so relative references resolve against it.
        if (interstitialAd.isDisplayed()) {
            webView.loadUrl(response.getViewOnlyUrl(orientation));
        } else {
            webView.loadDataWithBaseURL(response.getUrl(orientation), response.getHtml(orientation), "text/html", "UTF-8", null);
        }

        Button closeButton = new Button(activity);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 lets the WebView take all the height the button leaves.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(closeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(layout);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // clearShowInProgress runs before the listener and the reload, so both see the ad
                // as no longer showing.
                webView.destroy();
                interstitialAd.clearShowInProgress();
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                if (interstitialAd.isAutoReload()) {
                    interstitialAd.loadAd();
                }
            }
        });
        dialog.show();
    }
}
