/*
 * Builds the image-type ad request URL, fetches the JSON response, and downloads the banner image
 * named in it.
 */
package com.calbevik.ad;

import android.content.Context;
import android.net.Uri;

public class BannerRequest extends BaseAdRequest {
    private static final String TAG = BannerRequest.class.getName();
    private Context context;
    private String requestUrl;

    public BannerRequest(Context context, String placementId, boolean testMode) {
        super(context, placementId, testMode);
        this.context = context;
    }

    BannerImage parseBanner(BannerResponse response) {
        HttpFetcher fetcher = new HttpFetcher(response.getImageUrl());

        // The image is read only with a 200 status, an open stream and a positive Content-Length.
        // An unknown length of -1, or a failed fetch with length 0, returns null.
        if (fetcher.statusCode == 200 && fetcher.stream != null && fetcher.contentLength > 0) {
            byte[] imageBytes = AdUtils.readBytes(fetcher.stream, fetcher.contentLength);
            if (imageBytes != null) {
                return response.createImage(imageBytes);
            }
        }

        return null;
    }

    BannerResponse request() {
        Uri.Builder builder = createUriBuilder();
        builder.appendQueryParameter(TYPE_KEY, IMAGE_TYPE);
        // Stored because AdHolder.isReady requires it and the banner HTML embeds it.
        requestUrl = builder.toString();
        return new BannerResponse(fetchContent(requestUrl), context);
    }

    String getRequestUrl() {
        return requestUrl;
    }
}
