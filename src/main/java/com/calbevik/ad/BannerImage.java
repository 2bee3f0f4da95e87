package com.calbevik.ad;

import android.util.Base64;

/**
 * One banner image with its size in dp. getBytes gives the image as a data: URI for the banner
 * page's img tag.
 */
public class BannerImage {
    private final byte[] bytes;
    private final String contentType;
    private final int width;
    private final int height;

    BannerImage(byte[] bytes, String contentType, int width, int height) {
        this.bytes = bytes;
        this.contentType = contentType;
        this.width = width;
        this.height = height;
    }

    String getBytes() {
        return "data:" + contentType + ";base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
