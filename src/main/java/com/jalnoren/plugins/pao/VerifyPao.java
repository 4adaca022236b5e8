/*
 * Static facade over the plugin registered as "Verify". Both overloads look the plugin up on each
 * call and forward type, code and title unchanged when it implements IVerify.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IVerify;

/** Reaches the parental gate ("Verify"); without it nothing is shown. */
public class VerifyPao extends BasePao {
    private static final String PLUGIN = "Verify";

    public static void showVerify(int type, int code, String title) {
        IVerify plugin = plugin();
        if (plugin != null) {
            plugin.showVerify(type, code, title);
        }
    }

    public static void showVerify(int type, int code, String title, int orientation) {
        IVerify plugin = plugin();
        if (plugin != null) {
            plugin.showVerify(type, code, title, orientation);
        }
    }

    /**
     * A registered object of any other type counts as missing, so the gate is then silently
     * skipped.
     */
    private static IVerify plugin() {
        Object plugin = getPlugin(PLUGIN);
        return plugin instanceof IVerify ? (IVerify) plugin : null;
    }
}
