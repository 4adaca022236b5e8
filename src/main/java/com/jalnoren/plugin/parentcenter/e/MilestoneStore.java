package com.jalnoren.plugin.parentcenter.e;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.plugin.parentcenter.bean.MilestoneBean;

import java.util.LinkedHashMap;
import java.util.Map;

/** The milestones, keyed "ae_" + unit id (or a demo key). */
public class MilestoneStore {
    private static final KeyValueStore STORE = new KeyValueStore("pm.m");
    private static final String KEY = "MILESTONES";

    /** The stored milestones, or null when there are none. */
    public static LinkedHashMap<String, MilestoneBean> getMilestones() {
        String json = STORE.getString(KEY, "");
        // LinkedHashMap keeps the keys in the order they appear in the JSON.
        return TextUtils.isEmpty(json) ? null : new Gson().<LinkedHashMap<String, MilestoneBean>>fromJson(json,
                new TypeToken<LinkedHashMap<String, MilestoneBean>>() {
                }.getType());
    }

    public static void saveMilestones(Map<String, MilestoneBean> milestones) {
        // Replaces the whole stored map, so callers pass the full set, not just the changes.
        STORE.putString(KEY, new Gson().toJson(milestones));
    }
}
