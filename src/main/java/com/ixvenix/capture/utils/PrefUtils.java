/*
 * Wraps the app-wide default SharedPreferences in typed getters and putters. Each put opens its
 * own editor and applies it, so the value is visible at once and reaches disk in the background.
 */
package com.ixvenix.capture.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences
 */
public class PrefUtils {

    private SharedPreferences mPrefs;

    public PrefUtils(Context context) {
        // Holding the application context means a screen passed in is not kept alive by this
        // object.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public boolean getBoolean(String key, boolean defValue) {
        // The default is returned only when the key is absent; a key stored with another type
        // makes the getter throw.
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    // a null value removes the key
    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
