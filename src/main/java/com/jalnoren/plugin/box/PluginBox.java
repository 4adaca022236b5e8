package com.jalnoren.plugin.box;

import com.jalnoren.plugin.box.data.NewAppManager;

/**
 * The box plugin's entry object ("Box"): prepares the box data at start. The main screen offers
 * the box page ({@link com.jalnoren.plugin.box.view.BoxActivity}) when
 * {@link NewAppManager#hasDisplayableApps()}.
 */
public class PluginBox {

    public PluginBox() {
        // The box data is prepared once per plugin object, when it is built.
        NewAppManager.getInstance().init();
    }
}
