package com.jalnoren.utils;

import com.jalnoren.managers.PluginManager;

/** Plugin look-ups for the ad manager. */
public final class PluginUtil {
    public static final PluginUtil INSTANCE = new PluginUtil();

    private PluginUtil() {
    }

    /** The plugin's entry object if the plugin is present, else null. */
    public Object getPlugin(String name) {
        // Checks presence before the lookup. getPluginWithoutCheck skips this check.
        return PluginManager.get().checkPluginIsExist(name) ? PluginManager.get().getPlugin(name) : null;
    }

    /** The registered entry object, or null. */
    public Object getPluginWithoutCheck(String name) {
        return PluginManager.get().getPlugin(name);
    }
}
