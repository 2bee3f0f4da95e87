/*
 * Shared base for ad requests: it builds the common query URL with device, app and advertising-ID
 * parameters, and fetches a URL's body as text. Subclasses add the type parameter and parse the
 * reply. createUriBuilder makes blocking Play services and package lookups, so it runs from the
 * load tasks' background work.
 */
package com.calbevik.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.Locale;

abstract class BaseAdRequest {
    private static final String TAG = BaseAdRequest.class.getName();
    /** type of ad request */
    static String TYPE_KEY = "type";
    /** banner mode */
    static String IMAGE_TYPE = "image";
    /** insterstitial mode */
    static String NATIVE_TYPE = "native";

    private Context context;
    private String placementId;
    private boolean testMode;

    public BaseAdRequest(Context context, String placementId, boolean testMode) {
        this.context = context;
        this.placementId = placementId;
        this.testMode = testMode;
    }

    /**
     * Returns the body only for a 200 status with a readable body; any other status, a failed
     * connection or an unreadable body gives null.
     */
    String fetchContent(String urlString) {
        HttpFetcher fetcher = new HttpFetcher(urlString);

        if (fetcher.statusCode == 200) {
            String body = AdUtils.readString(fetcher.stream);
            if (body != null) {
                return body;
            }
        }
        return null;
    }

    Uri.Builder createUriBuilder() {
        String audienceId = null;
        AdvertisingIdClient.Info advertisingIdInfo;
        boolean optout = false;

        try {
            // If any of the three caught exceptions occurs, audienceId stays null and optout stays
            // false.
            advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            audienceId = advertisingIdInfo.getId();
            optout = advertisingIdInfo.isLimitAdTrackingEnabled();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        // A failed lookup or a null ID falls back to AdUtils.getFallbackId. optout keeps the value
        // from the lookup, or false if the lookup failed.
        if (audienceId == null) {
            audienceId = AdUtils.getFallbackId(context);
        }

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("ads.example");
        // The placement ID becomes the last path segment, and the flags below are sent as 1 or 0.
        builder.path("/0/touch/" + placementId);
        builder.appendQueryParameter("format", "json");
        builder.appendQueryParameter("sdk_version", "");
        builder.appendQueryParameter("system_version", Build.VERSION.RELEASE);
        builder.appendQueryParameter("package_name", context.getPackageName());
        builder.appendQueryParameter("audience_id", audienceId);
        builder.appendQueryParameter("optout", (optout ? "1" : "0"));
        builder.appendQueryParameter("test", (testMode ? "1" : "0"));
        builder.appendQueryParameter("hardware_name", Build.HARDWARE);
        builder.appendQueryParameter("language", Locale.getDefault().toString());

        // If the own package is not found, app_version and app_version_name are left out and the
        // request still proceeds.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            builder.appendQueryParameter("app_version", String.valueOf(packageInfo.versionCode));
            builder.appendQueryParameter("app_version_name", packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // carrier is sent only when the SIM reports ready.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            builder.appendQueryParameter("carrier", telephonyManager.getSimOperatorName());
        }

        return builder;

    }
}
