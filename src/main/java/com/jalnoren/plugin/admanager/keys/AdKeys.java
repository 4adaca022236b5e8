package com.jalnoren.plugin.admanager.keys;

/**
 * 广告相关的key
 */
public class AdKeys {
    /**
     * Ad platform app keys, referenced by the ad plugin; all six are constant and shared by every
     * build.
     */
    public static final String appKeyPrimary = "YOUR_AD_KEY_1";

    public static final String appKeySecondary = "YOUR_AD_KEY_2";

    public static final String appKeyTertiary = "YOUR_AD_KEY_3";

    public static final String appKeyQuaternary = "YOUR_AD_KEY_4";

    public static final String appKeyQuinary = "YOUR_AD_KEY_5";

    public static final String appKeySenary = "YOUR_AD_KEY_6";

}
