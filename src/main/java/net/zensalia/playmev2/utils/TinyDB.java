/*
 * Reads and writes boolean settings by key in the app's default SharedPreferences.
 */
package net.zensalia.playmev2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small key-value store over the app's default SharedPreferences.
 */
public class TinyDB {

    private SharedPreferences mPreferences;

    public TinyDB(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once, so a following getBoolean sees the value,
        // and writes to disk in the background.
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
