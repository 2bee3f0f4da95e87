/*
 * Parses the banner JSON into fields and checks whether the banner width, scaled by display
 * density, fits the default display. Any failure leaves the defaults, so isValid reports false.
 */
package com.calbevik.ad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerResponse {
    private static final String TAG = BannerResponse.class.getName();
    private boolean success = false;
    private boolean fitsScreen = false;
    private String imageUrl;
    private String imageContentType;
    private int rotationMillis;
    private String viewUrl;
    private String clickUrl;
    private int width;
    private int height;

    BannerResponse(String json, Context context) {
        // A null or empty body leaves success false, and AdHolder then treats the response as no
        // fill.
        if (json == null || json.length() <= 0) {
            return;
        }

        try {
            JSONObject object = new JSONObject(json);
            this.success = object.getBoolean("result");
            String ret_type = object.getString(BaseAdRequest.TYPE_KEY);

            if (!this.success && ret_type != null && ret_type != BaseAdRequest.IMAGE_TYPE) {
                return;
            }

            this.imageUrl = object.getString("image_url");
            this.imageContentType = object.getString("image_content_type");
            this.width = object.getInt("width");
            this.height = object.getInt("height");
            this.clickUrl = object.getString("click_url");
            this.viewUrl = object.getString("view_url");
            // The server value is in seconds, so 30 becomes 30000 milliseconds.
            this.rotationMillis = object.getInt("rotation_window") * 1000;

            // geometry matching
            float density;
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
            density = metrics.density;

            // Width is compared in pixels: width 320 at density 3.0 is 960, which fits a
            // 1080-pixel-wide display but not a 720-pixel one.
            if (this.width * density <= metrics.widthPixels) {
                this.fitsScreen = true;
            }
        } catch (JSONException e) {
            // A missing key or bad JSON stops parsing. fitsScreen is set only after every field is
            // read, so such a response never passes isValid, though success may already be true.
            return;
        }
    }

    BannerImage createImage(byte[] imageBytes) {
        return new BannerImage(imageBytes, imageContentType, width, height);
    }

    /**
     * Every field must be present, and width and height must be nonzero; success alone is not
     * enough.
     */
    boolean isValid() {
        return (success && fitsScreen && imageUrl != null && imageContentType != null && width != 0 && height != 0 && viewUrl != null && clickUrl != null);
    }

    boolean isSuccess() {
        return success;
    }

    String getImageUrl() {
        return imageUrl;
    }

    String getViewUrl() {
        return viewUrl;
    }

    String getClickUrl() {
        return clickUrl;
    }

    int getRotationMillis() {
        return rotationMillis;
    }
}
