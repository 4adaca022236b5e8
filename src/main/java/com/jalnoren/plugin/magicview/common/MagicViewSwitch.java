package com.jalnoren.plugin.magicview.common;

import com.jalnoren.plugins.pao.AdManagerPao;

/** Switches of the character view. */
public class MagicViewSwitch {
    /** The character view and its welcome-page parts (award, parent-centre entry) are on. */
    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    /** The character may hand out the self-media gift: the ad config's welcome-page media switch. */
    public static boolean isSelfMediaEnabled() {
        // Read at each call, not cached.
        return AdManagerPao.isMediaWelcomReOpen();
    }
}
