/*
 * Holds ad app ids, placement ids and a code id as public compile-time string constants, which
 * Java inlines into classes that read them, so changing one means rebuilding those classes.
 */
package com.jalnoren.plugin.admanager.keys;

/**
 * 广告相关的key
 */
public class AdKeys {
    public static final String gdtAppId = "YOUR_AD_KEY_1";

    public static final String gdtBannerPosId = "YOUR_AD_KEY_2";

    public static final String gdtOpenScreenPosId = "YOUR_AD_KEY_3";

    public static final String baiduAppSid = "YOUR_AD_KEY_4";

    public static final String baiduPlaceId = "YOUR_AD_KEY_5";

    public static final String toutiaoCodeId = "YOUR_AD_KEY_6";

}
