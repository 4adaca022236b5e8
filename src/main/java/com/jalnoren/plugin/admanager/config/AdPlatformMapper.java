/*
 * Maps a platform id string to the name the ad code uses; ids 2 and 12 both resolve to Skydex on
 * channel A023 and to BaiduMobAds elsewhere, and an unknown id gives an empty string.
 */
package com.jalnoren.plugin.admanager.config;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 平台ID与名字对照表
 */
public class AdPlatformMapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String toPlatformName(String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, null, changeQuickRedirect, true, "do(String)",
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A switch on a String calls hashCode on it, so a null id throws NullPointerException;
        // callers must pass a non-null id.
        switch (id) {
            case "2":// 百度
                return TextUtils.equals("A023", App.get().channel) ? "Skydex" : "BaiduMobAds";
            case "99":// 自定义
                return "CustomBanner";
            case "11": // Oppo
                return "OppoNativeBanner";
            case "12": // 百度
                return TextUtils.equals("A023", App.get().channel) ? "Skydex" : "BaiduMobAds";
            case "13"://广点通
                return "Gdt";
            case "14":// vivo
                return "VivoAd";
            case "15":// 头条
                return "ToutiaoAd";
            default:
                return "";
        }
    }
}
