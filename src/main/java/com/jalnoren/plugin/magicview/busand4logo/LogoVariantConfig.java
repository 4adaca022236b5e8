package com.jalnoren.plugin.magicview.busand4logo;

/** Layout of the welcome logo the character points at. */
public class LogoVariantConfig {
    /** 0 no logo to point at, 1 logo at the bottom, else logo in the middle (landscape) or lower (portrait). */
    public static int logoType = 0;
}
