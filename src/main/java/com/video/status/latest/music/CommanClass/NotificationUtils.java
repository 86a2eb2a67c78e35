/*
 * Clears every notification this app has posted, through the system NotificationManager.
 */
package com.video.status.latest.music.CommanClass;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    private static String TAG = "NotificationUtils";

    public static void cancelNotifications(Context context) {
        ((NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
