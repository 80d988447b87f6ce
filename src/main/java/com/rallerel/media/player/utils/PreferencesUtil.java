/*
 * Reads and writes booleans in one app-private preferences file opened once at construction.
 */
package com.rallerel.media.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's own preferences file.
 */
public class PreferencesUtil {
    public SharedPreferences mPrefs;

    public PreferencesUtil(Context context) {
        mPrefs = context.getSharedPreferences("mgtv_player_prefs", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }
}
