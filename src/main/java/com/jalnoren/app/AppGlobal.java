package com.jalnoren.app;

import java.util.HashMap;
import java.util.Map;

/** Process-wide in-memory strings, lost when the process ends. */
public final class AppGlobal {
    /**
     * Guarded by the class lock: every read and write goes through the synchronized methods below.
     */
    private static final Map<String, String> VALUES = new HashMap<>();

    private AppGlobal() {
    }

    /** The value stored under key, or null. */
    public static synchronized String getString(String key) {
        return VALUES.get(key);
    }

    public static synchronized void setString(String key, String value) {
        VALUES.put(key, value);
    }
}
