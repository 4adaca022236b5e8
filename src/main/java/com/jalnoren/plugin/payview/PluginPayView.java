package com.jalnoren.plugin.payview;

import com.jalnoren.plugins.interfaces.IPayView;

/**
 * The pay plugin's entry object ("PayView"). Its screen is {@link com.jalnoren.plugin.payview.view.PayActivity}
 * (intent action "com.jalnoren.action.PAY").
 */
public class PluginPayView implements IPayView {

    /** The pay view is offered whenever this plugin is in the build. */
    @Override
    public boolean isPayOpen() {
        // Fixed: having this plugin, not any config, decides that the pay view is offered.
        return true;
    }
}
