package com.calbevik.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Library start and shared helpers. An app calls initialize once before loading any ad.
 */
public class AdUtils {
    private static final String PREFS_NAME = "com.calbevik.ad";
    private static final String FALLBACK_ID_KEY = "fallback_id";

    private static boolean sdkInitialized = false;

    public static void initialize(Context context) {
        sdkInitialized = true;
    }

    static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns null when the stream ends before length bytes or fails. The stream is closed.
     */
    static byte[] readBytes(InputStream stream, int length) {
        try (InputStream in = stream) {
            byte[] bytes = new byte[length];
            int offset = 0;
            while (offset < length) {
                int count = in.read(bytes, offset, length - offset);
                if (count < 0) {
                    return null;
                }
                offset += count;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the whole stream as UTF-8. Returns null on a null stream or a failure. The stream is
     * closed.
     */
    static String readString(InputStream stream) {
        if (stream == null) {
            return null;
        }
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An id for this install, made once and kept in the app's preferences, for when no
     * advertising id can be had.
     */
    static synchronized String getFallbackId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(FALLBACK_ID_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(FALLBACK_ID_KEY, id).apply();
        }
        return id;
    }
}
