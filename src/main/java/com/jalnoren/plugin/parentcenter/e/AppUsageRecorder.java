/*
 * Keeps a running total of seconds per app name as one JSON map in the "pm.u" preferences file.
 */
package com.jalnoren.plugin.parentcenter.e;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/** Play time (s) of apps outside the courses, summed per app name. */
public class AppUsageRecorder {
    private static final KeyValueStore STORE = new KeyValueStore("pm.u");
    private static final String KEY = "APP_USAGE";

    public static void record(String appName, long seconds) {
        String json = STORE.getString(KEY, "");
        // Each call reads, adds to and rewrites the whole map. With 30 stored for an app,
        // recording 15 stores 45. LinkedHashMap keeps first-seen order.
        Map<String, Long> usage = TextUtils.isEmpty(json) ? new LinkedHashMap<String, Long>()
                : new Gson().<Map<String, Long>>fromJson(json, new TypeToken<LinkedHashMap<String, Long>>() {
                }.getType());
        Long total = usage.get(appName);
        usage.put(appName, (total == null ? 0 : total) + seconds);
        STORE.putString(KEY, new Gson().toJson(usage));
    }
}
