/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase.messaging),
 * which can't be had here: a plain service whose message and token callbacks the messaging host
 * calls and subclasses override.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called with each incoming message. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called with each new registration token. */
    public void onNewToken(String token) {
    }
}
