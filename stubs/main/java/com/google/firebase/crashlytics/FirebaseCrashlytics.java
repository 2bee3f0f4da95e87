/*
 * Stand-in for Firebase Crashlytics' FirebaseCrashlytics (com.google.firebase.crashlytics), which
 * can't be had here: one instance that keeps the custom keys, log lines and user id to be attached
 * to the next crash report.
 */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public final Map<String, Object> customKeys = new LinkedHashMap<>();
    public final List<String> logs = new ArrayList<>();
    public String userId = null;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, int value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void log(String message) {
        logs.add(message);
    }

    public void setUserId(String id) {
        userId = id;
    }
}
