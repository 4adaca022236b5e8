package com.jalnoren.plugin.parentcenter.e;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.plugin.parentcenter.bean.CourseInfo;
import com.jalnoren.plugin.parentcenter.bean.GameTime;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Play records keyed by start time (ms): the stored ones waiting to be scored, the ones of this
 * run in memory, the running one, and the course info of each app.
 */
public class GameTimeStore {
    private static final KeyValueStore STORE = new KeyValueStore("pm.g");
    private static final String KEY_GAME_TIMES = "GAME_TIMES";
    /**
     * Insertion order follows start order. Held in memory only and lost with the process unless
     * passed to save.
     */
    private static final Map<Long, GameTime> sessionGameTimes = new LinkedHashMap<>();
    private static GameTime currentGameTime;

    /** The stored records, or null when there are none. */
    public static Map<Long, GameTime> getGameTimes() {
        String json = STORE.getString(KEY_GAME_TIMES, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // JSON object keys are strings; the TypeToken makes Gson turn them back into Long start
        // times.
        Map<Long, GameTime> map = new Gson().fromJson(json, new TypeToken<LinkedHashMap<Long, GameTime>>() {
        }.getType());
        // An empty map counts as none, so callers only need to check for null.
        return map == null || map.isEmpty() ? null : map;
    }

    /** Records of this run, the running one included. */
    public static Map<Long, GameTime> getCurrentGameTimes() {
        // A copy of the map, so callers may change it without touching the session. The GameTime
        // objects themselves are shared.
        return new LinkedHashMap<>(sessionGameTimes);
    }

    /** Records of this run whose game has ended. */
    public static Map<Long, GameTime> getPreviousGameTimes() {
        Map<Long, GameTime> ended = new LinkedHashMap<>();
        for (Map.Entry<Long, GameTime> entry : sessionGameTimes.entrySet()) {
            // An endTime of 0 marks a game still running.
            if (entry.getValue().endTime > 0) {
                ended.put(entry.getKey(), entry.getValue());
            }
        }
        return ended;
    }

    /** Adds the records to the stored ones (same start time replaces). */
    public static void save(Map<Long, GameTime> gameTimes) {
        if (gameTimes == null || gameTimes.isEmpty()) {
            return;
        }
        // Merged into the stored map: existing order is kept, new start times are appended, and a
        // start time already stored is replaced.
        Map<Long, GameTime> stored = getGameTimes();
        Map<Long, GameTime> map = stored == null ? new LinkedHashMap<Long, GameTime>() : stored;
        map.putAll(gameTimes);
        STORE.putString(KEY_GAME_TIMES, new Gson().toJson(map));
    }

    public static void remove(List<Long> startTimes) {
        Map<Long, GameTime> map = getGameTimes();
        // With nothing stored this returns before touching the session map, so session records
        // stay.
        if (map == null || startTimes == null || startTimes.isEmpty()) {
            return;
        }
        for (Long startTime : startTimes) {
            map.remove(startTime);
            // Also dropped from the session, so a later save of session records does not store
            // them again.
            sessionGameTimes.remove(startTime);
        }
        STORE.putString(KEY_GAME_TIMES, new Gson().toJson(map));
    }

    /** The record of the game being played, or null. */
    public static GameTime getCurrentGameTime() {
        return currentGameTime;
    }

    public static void setCurrentGameTime(GameTime gameTime) {
        currentGameTime = gameTime;
    }

    /** The stored course info of the app (package name = app key), or null. */
    public static CourseInfo findCourseInfo(String appKey) {
        // One entry per app, under "COURSE_INFO_" plus the package name.
        String json = STORE.getString("COURSE_INFO_" + appKey, "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, CourseInfo.class);
    }

    public static void saveCourseInfo(String appKey, CourseInfo courseInfo) {
        // Overwrites any earlier info for the key.
        STORE.putString("COURSE_INFO_" + appKey, new Gson().toJson(courseInfo));
    }
}
