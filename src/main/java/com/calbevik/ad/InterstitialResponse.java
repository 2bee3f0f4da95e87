/*
 * Parses the interstitial JSON and, when both page URLs are present, downloads the portrait and
 * landscape HTML during construction, so building one blocks on the network. The getters pick the
 * URL or HTML by orientation.
 */
package com.calbevik.ad;

import android.content.res.Configuration;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialResponse {
    private static final String TAG = InterstitialResponse.class.getName();
    private String portraitHtml;
    private String landscapeHtml;
    private String portraitUrl;
    private String landscapeUrl;
    private float frequency;
    private boolean result = false;

    InterstitialResponse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.result = jsonObject.getBoolean("result");

            // A false result or a type other than native stops here with both URLs null, so no
            // HTML is fetched and isReady is false.
            if (!this.result || !jsonObject.getString(BaseAdRequest.TYPE_KEY).equals(BaseAdRequest.NATIVE_TYPE)) {
                return;
            }

            this.portraitUrl = jsonObject.getString("portrait_html_url");
            this.landscapeUrl = jsonObject.getString("landscape_html_url");
            this.frequency = (float) jsonObject.getDouble("frequency");
        } catch (JSONException e) {
            // A missing key keeps whatever was read before it, and fetchHtml still runs if both
            // URLs were set.
            e.printStackTrace();
        }

        if (this.portraitUrl != null && this.landscapeUrl != null) {
            fetchHtml();
        }
    }

    private void fetchHtml() {
        HttpFetcher p_fetcher = new HttpFetcher(portraitUrl);
        if (p_fetcher.statusCode == 200) {
            portraitHtml = AdUtils.readString(p_fetcher.stream);
        }

        HttpFetcher l_fetcher = new HttpFetcher(landscapeUrl);
        if (l_fetcher.statusCode == 200) {
            landscapeHtml = AdUtils.readString(l_fetcher.stream);
        }
    }

    /**
     * Orientations other than portrait and landscape, such as undefined, return the empty string.
     */
    String getUrl(int orientation) {
        String url = "";
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            url = this.portraitUrl;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            url = this.landscapeUrl;
        }
        return url;
    }

    boolean isNoFill() {
        return !this.result;
    }

    /**
     * Appends the flag with an ampersand directly to the chosen URL.
     */
    String getViewOnlyUrl(int orientation) {
        return getUrl(orientation) + "&disable_view=true";
    }

    /**
     * Both URLs and both pages are required; a non-200 fetch for either page leaves its HTML null.
     */
    boolean isReady() {
        return (this.portraitUrl != null && this.portraitHtml != null && this.landscapeUrl != null && this.landscapeHtml != null);
    }

    float getFrequency() {
        return this.frequency;
    }

    String getHtml(int orientation) {
        String html = "";
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            html = this.portraitHtml;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            html = this.landscapeHtml;
        }
        return html;
    }
}
