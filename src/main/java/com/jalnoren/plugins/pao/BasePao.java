package com.jalnoren.plugins.pao;

import com.jalnoren.managers.PluginManager;

/** Base of the plugin facades. */
public class BasePao {

    /** The registered entry object of the plugin, or null. */
    public static Object getPlugin(String name) {
        // Nothing is cached here; every facade call goes to PluginManager.
        return PluginManager.get().getPlugin(name);
    }
}
