package com.jalnoren.plugin.magicview.busand4logo;

/** The splash logo's recommendation (JSON): the app it points to. */
public class MagicView4LogoBean {
    /**
     * Null when the JSON has no appKey; the converter copies it as it is.
     */
    public String appKey;
}
