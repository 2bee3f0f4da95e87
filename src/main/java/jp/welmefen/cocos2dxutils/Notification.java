/*
 * Schedules and cancels local notifications through AlarmManager. Both paths build their broadcast
 * PendingIntent in getPendingIntent, using the tag as its request code. When an alarm fires,
 * LocalNotificationReceiver shows the message.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Notification {
    private static Activity activity = null;

    public static void cancelLocalNotification(int tag) {
        activity = (Activity) Cocos2dxActivity.getContext();

        Log.v("Manbo", "cancelLocalNotification");

        // The message is null here; only the tag and target receiver are needed to describe the
        // alarm.
        PendingIntent pendingIntent = getPendingIntent(null,tag);

        AlarmManager alarmManager = (AlarmManager)(activity.getSystemService(Context.ALARM_SERVICE));
        alarmManager.cancel(pendingIntent);
    }

    /**
     * FLAG_CANCEL_CURRENT drops any earlier PendingIntent for the same tag before making a new
     * one, so the latest message is used.
     */
    private static PendingIntent getPendingIntent(String message,int tag) {
        activity = (Activity) Cocos2dxActivity.getContext();
        // アラームをセットするためのPendingIntentの生成
        Intent intent = new Intent(activity.getApplicationContext(), LocalNotificationReceiver.class);
        intent.putExtra("notification_id", tag);
        intent.putExtra("message", message);

        // PendingIntentの生成
        return PendingIntent.getBroadcast(activity,
                        tag,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void showLocalNotification(String message,int timeoutUntilNotification,int tag) {
        activity = (Activity) Cocos2dxActivity.getContext();

        Log.v("Manbo", "showLocalNotification message is: " + message);

        PendingIntent pendingIntent = getPendingIntent(message,tag);

        // アラームをセットする時間を作る
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The timeout is in seconds; for example, 3600 sets the alarm one hour from now.
        calendar.add(Calendar.SECOND, timeoutUntilNotification);

        // アラームのセット
        AlarmManager alarmManager = (AlarmManager)(activity.getSystemService(Context.ALARM_SERVICE));
        // RTC uses wall-clock time and does not wake a sleeping device. On API 19 and later, set
        // may deliver the alarm inexactly.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);

    }
}
