/*
 * Requests a native-type ad and wraps the JSON reply, which also downloads its two HTML pages.
 */
package com.calbevik.ad;

import android.content.Context;
import android.net.Uri;

public class InterstitialRequest extends BaseAdRequest {
    private static final String TAG = InterstitialRequest.class.getName();

    public InterstitialRequest(Context context, String placementId, boolean testMode) {
        super(context, placementId, testMode);
    }

    InterstitialResponse request() {
        Uri.Builder builder = createUriBuilder();
        builder.appendQueryParameter(TYPE_KEY, NATIVE_TYPE);
        // A failed fetch returns null rather than an empty response, and the load task reports
        // that as INTERNAL_ERROR.
        String response_json = fetchContent(builder.toString());
        if (response_json != null) {
            return new InterstitialResponse(response_json);
        }
        return null;
    }
}
