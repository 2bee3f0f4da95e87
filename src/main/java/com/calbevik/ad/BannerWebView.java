/*
 * Web view that renders one banner from an AdHolder as generated HTML. The constructor fixes the
 * settings and decides whether the banner may be scaled. createLayoutParams then computes the
 * display size, which loadAdHtml embeds in the page, so AdView calls them in that order. A
 * BannerWebViewClient receives the listener for page events.
 */
package com.calbevik.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class BannerWebView extends WebView {
    private static final String TAG = BannerWebView.class.getName();
    /**
     * Base URL for the generated page, used as its origin in loadDataWithBaseURL.
     */
    final String baseUrl = "https://ads.example/";
    private final String rotateScriptUrl = "https://cdn.ads.example/js/1.0.0/rotate.js";
    private final String echo200Url = "https://ads.example/0/echo/200";
    private final String echo400Url = "https://ads.example/0/echo/400";
    private final String echo404Url = "https://ads.example/0/echo/404";
    private final String echo500Url = "https://ads.example/0/echo/500";

    Context context;
    BannerImage adImage;
    int adWidth;
    int adHeight;
    boolean useStandardSize;

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @SuppressWarnings("deprecation")
    public BannerWebView(Context context, AdHolder adHolder, boolean adjustSize, AdListener adListener) {
        super(context);
        this.context = context;
        // Assigned before isStandardSize, which reads the banner dimensions from it.
        this.adImage = adHolder.getContent();
        this.useStandardSize = isStandardSize(adjustSize);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        getSettings().setJavaScriptEnabled(true);
        // JavaScript must stay enabled for the inline variables and the rotation script in the
        // page; caching is off for every load.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        getSettings().setSupportZoom(false);
        getSettings().setBuiltInZoomControls(false);

        getSettings().setUseWideViewPort(false);
        getSettings().setLoadWithOverviewMode(false);

        this.setBackgroundColor(Color.TRANSPARENT);
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);

        this.setWebViewClient(new BannerWebViewClient(this, adListener));
    }

    /**
     * True only with adjustSize set, portrait orientation and one of four banner sizes: 320x50,
     * 320x100, 300x100 or 300x250. Any other case keeps the native dimensions.
     */
    private boolean isStandardSize(boolean flag) {
        if (flag && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int banner_w = adImage.getWidth();
            int banner_h = adImage.getHeight();
            if ((banner_w == 320 && banner_h == 50) || (banner_w == 320 && banner_h == 100) || (banner_w == 300 && banner_h == 100)
                    || (banner_w == 300 && banner_h == 250)) {
                return true;
            }
        }
        return false;
    }

    RelativeLayout.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams layoutParams;
        float density;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        density = metrics.density;

        if (useStandardSize) {
            // Scales by screen width in dp divided by 320, capped at 1.5. For example, 1080 px at
            // density 3.0 gives 1.125, so 320x50 becomes 360x56 after rounding; the layout itself
            // wraps content.
            float ratio = Math.min(metrics.widthPixels / (320f * density), 1.5f);
            adWidth = (int) (adImage.getWidth() * ratio + 0.5f);
            adHeight = (int) (adImage.getHeight() * ratio + 0.5f);

            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            adWidth = adImage.getWidth();
            adHeight = adImage.getHeight();
            // Converts dp to pixels with rounding plus one extra dp: width 300 at density 2.0
            // gives (int)(600 + 0.5 + 2) = 602.
            layoutParams = new RelativeLayout.LayoutParams((int) (density * adWidth + 0.5f + 1f * density),
                    (int) (density * adHeight + 0.5f + 1f * density));
        }
        return layoutParams;
    }

    /**
     * Needs adWidth and adHeight from createLayoutParams and a ready holder, since it reads the
     * response, content and request URL without null checks.
     */
    void loadAdHtml(AdHolder adHolder) {
        String html;
        // The view URL goes into an off-screen image and the click URL wraps the banner image. The
        // rotation_window and touch_url globals are declared before the rotation script tag so the
        // script can read them. Only the view and click URLs are HTML-encoded.
        html = String
                .format("<html>"
                        + "<head>"
                        + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0\" />"
                        + "</head>"
                        + "<body style=\"margin:0px;padding:0px;\">"
                        + "<style type=\"text/css\"> * { -webkit-tap-highlight-color: rgba(0, 0, 0, 0); } </style>"
                        + "<img src=\"%s\" id=\"view\" style=\"position:absolute;left:-9999px;\"/>"
                        + "<a href=\"%s\" id=\"click\"><img src=\"%s\" id=\"image\" width=\"%s\" height=\"%s\" /></a>"
                        + "<script type=\"text/javascript\">var rotation_window=%d;var touch_url=\"%s\";</script>"
                        + "<script src=\"%s\"></script>" + "</body>" + "</html>", TextUtils.htmlEncode(adHolder.getResponse().getViewUrl()),
                TextUtils.htmlEncode(adHolder.getResponse().getClickUrl()), adHolder.getContent().getBytes(), adWidth, adHeight, adHolder.getResponse().getRotationMillis(), adHolder.getRequest()
                .getRequestUrl(), rotateScriptUrl);

        // The page is loaded with baseUrl as its origin and an empty history URL.
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", "");
    }
}
