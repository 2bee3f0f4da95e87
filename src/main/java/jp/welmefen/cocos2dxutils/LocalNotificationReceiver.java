/*
 * Builds and shows a local notification when a scheduled broadcast arrives. CreateChannel
 * registers the notification channel on Android 8.0 and later, where a notification needs an
 * existing channel. onReceive posts to the same channel id, so CreateChannel must run before the
 * first notification on those versions. The notification id and text come from the extras that
 * Notification.getPendingIntent puts in, and tapping the notification opens NativeCode.
 */
package jp.welmefen.cocos2dxutils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import jp.welmefen.manbotheworld.NativeCode;

public class LocalNotificationReceiver extends BroadcastReceiver {
    public static void CreateChannel(Context context) {

        // Channels exist only from API 26, so older versions skip creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String name = context.getString(R.string.channel_name);

            // The description reuses the channel name string.
            String description = context.getString(R.string.channel_name);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // Must match the channel id used in onReceive, or notifications would target a channel
            // that was never created.
            String ChannelID = "jp.welmefen.manbotheworld.notif.normal";

            NotificationChannel channel = new NotificationChannel(ChannelID, name, importance);

            channel.setDescription(description);

            // Public visibility shows the full content on the lock screen.
            channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);

            // Add the channel
            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);

            notificationManager.createNotificationChannel(channel);
        }
    }
    // 受信時に動作する処理
    @Override
    public void onReceive(Context context, Intent intent) {

        // 通知を生成
        int requestCode = intent.getIntExtra("notification_id", 0);

        // A missing notification_id gives 0; posting with an id already shown replaces that
        // notification.
        String message = intent.getStringExtra("message");

        Intent resultIntent = new Intent(context, NativeCode.class);
        // Brings an existing NativeCode activity to the front instead of starting another
        // instance.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is updated on each call.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.lnotification);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(
                        context, "jp.welmefen.manbotheworld.notif.normal")
                        .setContentTitle(context.getString(R.string.channel_name))
                        .setContentText(message)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setLargeIcon(largeIcon)
                        .setTicker(message)
                        .setAutoCancel(true)
                        .setColor(LocalNotificationColor)
                        .setContentIntent(contentIntent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(requestCode, builder.build());
    }

    /**
     * Opaque white in ARGB, used as the notification's accent color.
     */
    private static final int LocalNotificationColor = 0xFFFFFFFF;
}
