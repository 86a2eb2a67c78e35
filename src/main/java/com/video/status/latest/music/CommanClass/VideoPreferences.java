/*
 * Reads and writes small app settings through two separate SharedPreferences stores. Static
 * methods use the private "VideoData" file, while instance methods use the app's default
 * preferences file, so values written through one side are not visible to the other.
 */
package com.video.status.latest.music.CommanClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class VideoPreferences {
    private static String prefsName = "VideoData";

    private SharedPreferences preferences;

    private String userId = "";

    public VideoPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setLoggedIn(Context context, boolean value) {
        Log.v("gettttt", value+"");
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();


        editor.putBoolean("LOGIN", value); // value to store
        // commit writes synchronously and returns only after the value is stored, unlike the apply
        // used in putInt.
        editor.commit();
    }

    public static boolean isLoggedIn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Returns false when no login flag has been stored yet.
        return prefs.getBoolean("LOGIN", false);
    }

    public static void setUserId(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UserID", value); // value to store
        editor.commit();
    }




    public int getInt(String key,int def) {
        return preferences.getInt(key, def);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putInt(String key, int value) {
        // apply queues the disk write in the background, and reads from this preferences object
        // see the new value at once.
        preferences.edit().putInt(key, value).apply();
    }

}
