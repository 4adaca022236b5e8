/*
 * Static facade over the plugin registered as "WeMedia" (PluginWeMedia). Every call looks the
 * plugin up anew, casts it to IWeMedia when it is one, and forwards the arguments unchanged.
 * Without the plugin, string queries give "" and every other call does nothing.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.plugins.interfaces.IWeMedia;

/** Reaches the own-ad system ("WeMedia"); without it nothing happens. */
public class BBAdSystemPao extends BasePao {
    private static final String PLUGIN = "WeMedia";

    /**
     * PluginWeMedia returns data only for slot "1000", so other slots get "" here, the same as
     * when there is no plugin.
     */
    public static String getLocalApkData(String slot) {
        IWeMedia plugin = plugin();
        return plugin == null ? "" : plugin.getLocalApkData(slot);
    }

    public static void handleLocalData(String tag) {
        IWeMedia plugin = plugin();
        if (plugin != null) {
            plugin.handleLocalData(tag);
        }
    }

    public static void onHandleData(DomesticDataBean data, String tag) {
        IWeMedia plugin = plugin();
        if (plugin != null) {
            plugin.onHandleData(data, tag);
        }
    }

    /**
     * The second argument is what PluginWeMedia parses as the link to open; if it is empty,
     * nothing is opened.
     */
    public static void openAdWebView(String type, String html, String url, String systemBrowser) {
        IWeMedia plugin = plugin();
        if (plugin != null) {
            plugin.openAdWebView(type, html, url, systemBrowser);
        }
    }

    /**
     * PluginWeMedia turns this into handleType("3"), the same path that handleLocalData takes for
     * tag "3".
     */
    public static void requestParentCenterAd() {
        IWeMedia plugin = plugin();
        if (plugin != null) {
            plugin.requestParentCenterAd();
        }
    }

    public static String getDataByType(String adType) {
        IWeMedia plugin = plugin();
        return plugin == null ? "" : plugin.getDataByType(adType);
    }

    public static String getWelcomeDataByCode(String adType) {
        IWeMedia plugin = plugin();
        return plugin == null ? "" : plugin.getWelcomeDataByCode(adType);
    }

    public static void openStartUpAd(String adType) {
        IWeMedia plugin = plugin();
        if (plugin != null) {
            plugin.openStartUpAd(adType);
        }
    }

    /**
     * The arguments reach WeMediaAdManager.dispatchReport as given, with no checking or parsing in
     * between.
     */
    public static void dispatchReport(String adType, String updateTime, String showNums) {
        IWeMedia plugin = plugin();
        if (plugin != null) {
            plugin.dispatchReport(adType, updateTime, showNums);
        }
    }

    public static void reportBanner(String adType, String ident, String showNum, String updateTime) {
        IWeMedia plugin = plugin();
        if (plugin != null) {
            plugin.reportBanner(adType, ident, showNum, updateTime);
        }
    }

    private static IWeMedia plugin() {
        Object plugin = getPlugin(PLUGIN);
        return plugin instanceof IWeMedia ? (IWeMedia) plugin : null;
    }
}
