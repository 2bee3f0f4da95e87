/*
 * Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase.analytics), which can't
 * be had here: one instance that keeps the events logged and the current screen name.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance = null;

    /** Every event logged, in order: its name and a copy of its parameters. */
    public final List<Pair<String, Bundle>> loggedEvents = new ArrayList<>();
    public String currentScreen = null;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new Pair<>(name, (params == null) ? null : new Bundle(params)));
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
    }
}
