/*
 * Covers the game's links to Tapjoy, Firebase Cloud Messaging, Crashlytics and Firebase Analytics,
 * each checked through fields on the library classes that record what they were given. The Tapjoy
 * test relies on the connection made when the activity starts. It then drives the offerwall and
 * the currency through earning, spending and checking.
 */
package jp.welmefen.cocos2dxutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.RemoteMessage;
import com.tapjoy.Tapjoy;

import org.cocos2dx.cpp.NativeSide;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

public class ServicesTest extends GameTestBase {
    @Test
    public void offerwallEarnsCurrencyThatTheGameSpends() {
        // Connecting at start reports setDidConnected(true) and didLoad(), after which canShow
        // answers true.
        assertTrue(NativeSide.calls.contains("setDidConnected(true)"));
        assertTrue(NativeSide.calls.contains("didLoad()"));
        assertTrue(TapjoyManager.canShow());

        TapjoyManager.showOfferwall();
        idle();
        Tapjoy.completeOffer(50);
        // Closing the offerwall dialog reports wallClosed(), followed by the currency the offer
        // earned.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(NativeSide.calls.contains("wallClosed()"));
        assertEquals("earnCurrency(50)", last());

        TapjoyManager.spendCurrency(50);
        idle();
        Tapjoy.completeOffer(10);
        // With the earlier 50 spent, an offer of 10 found by check() is reported as
        // earnCurrency(10).
        TapjoyManager.check();
        idle();
        assertEquals("earnCurrency(10)", last());
        TapjoyManager.spendCurrency(10);
        idle();
    }

    @Test
    public void pushDataAndTokenGoToTapjoy() {
        FCMMessageService service = Robolectric.setupService(FCMMessageService.class);
        Map<String, String> data = Collections.singletonMap("campaign", "spring");
        // The message's data map is passed on to Tapjoy unchanged, and so is a new token.
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(data, Tapjoy.remoteNotificationData);
        service.onNewToken("device-token");
        assertEquals("device-token", Tapjoy.deviceToken);
    }

    @Test
    public void crashReportDataIsKept() {
        CrashlyticsUtils.setIntForKey("stage", 3);
        CrashlyticsUtils.setStringForKey("mode", "story");
        CrashlyticsUtils.setLog("boss fight");
        CrashlyticsUtils.setUserId("player-1");
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        assertEquals(3, crashlytics.customKeys.get("stage"));
        assertEquals("story", crashlytics.customKeys.get("mode"));
        assertTrue(crashlytics.logs.contains("boss fight"));
        assertEquals("player-1", crashlytics.userId);
    }

    @Test
    public void analyticsLogsEventsAndScreens() {
        // The int value 7 is stored as a long under "value", and the event is logged under the
        // fixed name ga_event.
        GAUtils.trackEvent("battle", "win", "stage-3", 7);
        GAUtils.trackScreen("title");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(game);
        Pair<String, Bundle> event = analytics.loggedEvents.get(analytics.loggedEvents.size() - 1);
        assertEquals("ga_event", event.first);
        assertEquals("win", event.second.getString("action"));
        assertEquals(7L, event.second.getLong("value"));
        assertEquals("title", analytics.currentScreen);
    }
}
