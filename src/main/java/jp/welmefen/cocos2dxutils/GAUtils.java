/*
 * Static helper that sends analytics to Firebase Analytics in a Google Analytics style, with each
 * event as category, action, label and value. initGA has to be called first, because it stores the
 * FirebaseAnalytics instance and the activity that both trackEvent and trackScreen use.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GAUtils {

    private static FirebaseAnalytics analytics;
    private static Activity activity;

    public static void initGA(Activity a) {
        activity = a;
        analytics = FirebaseAnalytics.getInstance(a);
    }

    /**
     * Every event is logged under the one name ga_event, with its four parts as parameters, so
     * events are told apart only by those parameters.
     */
    public static void trackEvent(String category, String action, String label, int value) {
        Bundle bundle = new Bundle();

        bundle.putString("category", category);
        bundle.putString("action", action);
        bundle.putString("label", label);
        // The int value is widened to long when stored, so a value of 5 is logged as 5L.
        bundle.putLong("value", value);

        analytics.logEvent("ga_event", bundle);
    }

    /**
     * The screen is attached to the activity stored by initGA; the screen class argument is passed
     * as null.
     */
    public static void trackScreen(String screen) {
        analytics.setCurrentScreen(activity, screen, null);
    }

}
