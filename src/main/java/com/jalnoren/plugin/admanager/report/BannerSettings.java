package com.jalnoren.plugin.admanager.report;

/** Banner options of this build. */
public class BannerSettings {

    /** Whether banners get the plain close X; this build always offers it. */
    public static boolean isCloseButtonEnabled() {
        // A constant: no setting or config changes it.
        return true;
    }
}
