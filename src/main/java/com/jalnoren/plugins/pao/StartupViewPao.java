/*
 * Static facade over the plugin registered as "StartupView", looked up on each call. Without the
 * plugin, or if it isn't an IStartupView, isShowNineLogoView answers false.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IStartupView;

/** Reaches the startup plugin ("StartupView"). */
public class StartupViewPao extends BasePao {
    private static final String PLUGIN = "StartupView";

    public static boolean isShowNineLogoView() {
        IStartupView plugin = plugin();
        return plugin == null ? false : plugin.isShowNineLogoView();
    }

    private static IStartupView plugin() {
        Object plugin = getPlugin(PLUGIN);
        return plugin instanceof IStartupView ? (IStartupView) plugin : null;
    }
}
