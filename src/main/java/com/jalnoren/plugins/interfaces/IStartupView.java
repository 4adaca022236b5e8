package com.jalnoren.plugins.interfaces;

/** What StartupViewPao forwards to the startup plugin; the plugin registers under "StartupView". */
public interface IStartupView {
    /** True while the host's nine-logo view is up. */
    boolean isShowNineLogoView();
}
