/*
 * Reads, writes and removes strings in the app's default SharedPreferences, looking the
 * preferences up again on each call.
 */
package com.jalnoren.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalnoren.app.App;

/** Strings in the app's default SharedPreferences. */
public class SpUtil {

    private static SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(App.get());
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply updates the values in memory at once and writes to disk in the background, so a
        // read right after sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
