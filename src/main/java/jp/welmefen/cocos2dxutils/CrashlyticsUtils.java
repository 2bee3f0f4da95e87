/*
 * Thin static wrappers over the Firebase Crashlytics singleton that attach custom keys, log lines
 * and a user id to crash reports.
 */
package jp.welmefen.cocos2dxutils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsUtils {

    /**
     * The int and String overloads of setCustomKey store the key with its own value type in the
     * report.
     */
    static public void setIntForKey(String key, int value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    static public void setLog(String log) {
        FirebaseCrashlytics.getInstance().log(log);
    }

    static public void setStringForKey(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    static public void setUserId(String userId) {
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }

}
