package com.jalnoren.plugin.box.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.app.App;

/**
 * 更多精彩的本地存储: the last new-app list (JSON), kept across starts.
 */
public class BoxStorage {
    private static final BoxStorage INSTANCE = new BoxStorage();
    private static final String NAME = "plugin_box";
    private static final String KEY_NEW_APP = "new_app_data";

    /**
     * Null until init or the first store() call opens it.
     */
    private SharedPreferences preferences;

    public static BoxStorage getInstance() {
        return INSTANCE;
    }

    /** Opens the store; the other calls open it on first use when init was not called. */
    public void init() {
        preferences = App.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void saveNewAppData(String json) {
        // apply() writes to disk in the background; a following getNewAppData already returns the
        // new value.
        store().edit().putString(KEY_NEW_APP, json).apply();
    }

    /** The stored list, or "" when none was saved. */
    public String getNewAppData() {
        return store().getString(KEY_NEW_APP, "");
    }

    private SharedPreferences store() {
        // Opening lazily lets callers skip init, but App.get() must already give a context.
        if (preferences == null) {
            init();
        }
        return preferences;
    }
}
