package com.jalnoren.managers;

import java.util.LinkedHashMap;
import java.util.Map;

/** The one plugin registry: a plugin's name to its entry object, filled by App.onCreate. */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    /**
     * LinkedHashMap keeps registration order but has no locking, so register from one thread.
     */
    private final Map<String, Object> plugins = new LinkedHashMap<>();

    public static PluginManager get() {
        return INSTANCE;
    }

    public void register(String name, Object plugin) {
        // Registering a name again replaces the earlier plugin.
        plugins.put(name, plugin);
    }

    /** The registered entry object, or null. */
    public Object getPlugin(String name) {
        return plugins.get(name);
    }

    public boolean checkPluginIsExist(String name) {
        // A name registered with a null object counts as absent.
        return plugins.get(name) != null;
    }
}
