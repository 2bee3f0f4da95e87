/*
 * Firebase Cloud Messaging service that passes incoming push data and refreshed device tokens to
 * Tapjoy so Tapjoy can handle its own push notifications. It keeps no state; each callback
 * forwards its data and writes a log line.
 */
package jp.welmefen.cocos2dxutils;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tapjoy.Tapjoy;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.Map;

public class FCMMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // The context is taken from the running Cocos2d-x activity and not from this service.
        Tapjoy.setReceiveRemoteNotification(Cocos2dxActivity.getContext(), data);
        Log.d("FCMMessageService", "onMessageReceived");
    }

    @Override
    public void onNewToken(String s) {
        Tapjoy.setDeviceToken(s);
        Log.d("FCMMessageService", "onNewToken: " + s);
    }
}
