package com.video.status.latest.music.CommanClass;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * The app's push messaging service. It keeps the registration token under "regId" in the
 * "ah_firebase" preferences and hands the token and each message on as local broadcasts
 * ("registrationComplete", "pushNotification" with the text under "message"), which NewVideo
 * receives while it is resumed.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        prefs.edit().putString("regId", token).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    /**
     * The text is the notification's body, or for a data message its "message" value.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String message = notification != null ? notification.getBody() : remoteMessage.getData().get("message");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pushNotification").putExtra("message", message));
    }
}
