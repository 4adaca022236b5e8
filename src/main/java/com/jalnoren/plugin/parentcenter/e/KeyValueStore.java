/*
 * A thin wrapper over one named private SharedPreferences file, looked up through App on each
 * call.
 */
package com.jalnoren.plugin.parentcenter.e;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.app.App;

/** Strings in one named SharedPreferences file. */
public class KeyValueStore {
    private final String prefsName;

    public KeyValueStore(String prefsName) {
        this.prefsName = prefsName;
    }

    private SharedPreferences prefs() {
        // Looked up on each access rather than in the constructor, so a store can be a static
        // field.
        return App.get().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    protected String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    protected void putString(String key, String value) {
        // apply() writes to disk asynchronously, but the new value is readable at once.
        prefs().edit().putString(key, value).apply();
    }
}
