/*
 * Follows a local notification from scheduling to display. showLocalNotification sets an RTC alarm
 * whose saved intent carries the message. Handing that intent to LocalNotificationReceiver posts a
 * notification under the same id, on the normal channel, that opens NativeCode.
 * cancelLocalNotification with that id removes the alarm, and NativeCode's static methods of the
 * same names do the same.
 */
package jp.welmefen.cocos2dxutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import jp.welmefen.manbotheworld.NativeCode;

public class NotificationTest extends GameTestBase {
    @Test
    public void scheduledAlarmBecomesANotificationThatOpensTheGame() {
        AlarmManager alarms = game.getSystemService(AlarmManager.class);
        long now = ShadowSystem.currentTimeMillis();
        Notification.showLocalNotification("Your manbo is hungry", 3600, 3);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The delay is in seconds: 3600 becomes 3,600,000 ms after now, with 5 seconds of slack
        // for time that passes during the call.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 3600_000) < 5000);

        // the alarm fires
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The receiver is called by hand with the alarm's intent, as the alarm would deliver it.
        new LocalNotificationReceiver().onReceive(game, fired);
        // The notification is looked up by the id 3 that was passed when scheduling.
        android.app.Notification shown = shadowOf(game.getSystemService(NotificationManager.class)).getNotification(3);
        assertEquals("jp.welmefen.manbotheworld.notif.normal", shown.getChannelId());
        assertEquals("Your manbo is hungry", shown.extras.getString(NotificationCompat.EXTRA_TEXT));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NativeCode.class.getName(), opens.getComponent().getClassName());

        Notification.cancelLocalNotification(3);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        NativeCode.showLocalNotification("Come back", 60, 4);
        // The message travels in the alarm intent's "message" extra.
        assertEquals("Come back", shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("message"));
        NativeCode.cancelLocalNotification(4);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
