package com.video.status.latest.music.CommanClass;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * App settings kept in the "AppSettings" preferences file: rater state, download count, the
 * current list mode, a per-install user id and which permissions were already asked for.
 */
public class AppSettings {

    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
    }

    public boolean isRated() {
        return preferences.getBoolean("isRated", false);
    }

    public long getRaterDate() {
        return preferences.getLong("raterDate", 0);
    }

    public void setRaterDate(long date) {
        preferences.edit().putLong("raterDate", date).apply();
    }

    public int getDownloadCount() {
        return preferences.getInt("downloadCount", 0);
    }

    public int getCurrentMode() {
        return preferences.getInt("currentMode", 0);
    }

    /** Made once per install and kept, so the server sees the same key on every request. */
    public String getUserId() {
        String userId = preferences.getString("userId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString("userId", userId).apply();
        }
        return userId;
    }

    public boolean wasPermissionRequested(String permission) {
        return preferences.getBoolean(permission, false);
    }

    public void setPermissionRequested(String permission, boolean requested) {
        preferences.edit().putBoolean(permission, requested).apply();
    }
}
