/*
 * Reads and writes strings in one private preferences file. put uses apply, which updates memory
 * at once and disk later, so a getValue right after it already sees the new value.
 */
package com.ixvilin.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvilin.base.Messages;

/**
 * The library's one preferences file.
 */
public final class SharedPrefs {

    private SharedPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        // The framework caches the SharedPreferences object per file name, so calling this each
        // time returns the same instance.
        return context.getSharedPreferences(Messages.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
