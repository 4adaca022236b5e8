package com.jalnoren.plugins.pao;

import com.jalnoren.managers.PluginManager;

/** Reaches the pay plugin ("PayView"). */
public class PayPao extends BasePao {

    /** Whether the pay plugin is registered. */
    public static boolean hasPayPlugin() {
        // This only checks registration and does not read the pay switch of IPayView.
        return PluginManager.get().checkPluginIsExist("PayView");
    }
}
