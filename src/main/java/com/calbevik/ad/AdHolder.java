/*
 * Holds a banner request plus the response and image from its last load. load does the blocking
 * fetch and downloads the image only for a valid response; isReady and isNoFill then classify the
 * result.
 */
package com.calbevik.ad;

import android.content.Context;

public class AdHolder {
    private static final String TAG = AdHolder.class.getName();

    BannerRequest adRequest;
    BannerResponse adResponse;
    BannerImage adContent;

    public AdHolder(Context context, String placementId, boolean isTest) {
        this.adRequest = new BannerRequest(context, placementId, isTest);
    }

    void load() {
        if (adRequest != null) {
            adResponse = adRequest.request();

            if (adResponse != null && adResponse.isValid()) {
                adContent = adRequest.parseBanner(adResponse);
            }
        }
    }

    BannerRequest getRequest() {
        return adRequest;
    }

    BannerResponse getResponse() {
        return adResponse;
    }

    BannerImage getContent() {
        return adContent;
    }

    boolean isReady() {
        return (adResponse != null && adResponse.isValid() && adContent != null && adContent.getBytes() != null && adContent.getWidth() != 0
                && adContent.getHeight() != 0 && adRequest != null && adRequest.getRequestUrl() != null);
    }

    /**
     * True only when a response exists with its result flag false. Before any load it is false,
     * and an empty body also yields true because success stays false.
     */
    boolean isNoFill() {
        if (adResponse != null && !adResponse.isSuccess()) {
            return true;
        }
        return false;
    }
}
