/*
 * Stores the server's per-subject abilities as one JSON list in the "pm.q" preferences file,
 * replaced whole on each save.
 */
package com.jalnoren.plugin.parentcenter.e;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.plugin.parentcenter.bean.QuantitativeTable;

import java.util.List;

/** The five subjects' abilities as the server last answered them. */
public class QuantitativeTableStore {
    private static final KeyValueStore STORE = new KeyValueStore("pm.q");
    private static final String KEY = "QUANTITATIVE_TABLES";

    /** The stored tables (subjects 1..5), or null. */
    public static List<QuantitativeTable> getTables() {
        String json = STORE.getString(KEY, "");
        // A missing or empty value gives null rather than an empty list, so callers must check for
        // null.
        return TextUtils.isEmpty(json) ? null : new Gson().<List<QuantitativeTable>>fromJson(json,
                new TypeToken<List<QuantitativeTable>>() {
                }.getType());
    }

    public static void saveTables(List<QuantitativeTable> tables) {
        // Overwrites the previous list. Saving null stores the JSON text "null", which the read
        // parses back as null.
        STORE.putString(KEY, new Gson().toJson(tables));
    }
}
