/*
 * Static facade over the plugin registered as "AdManager". Each method fetches the plugin on every
 * call, casts it to IAdManager when it is one, and forwards the call unchanged. Without the
 * plugin, queries fall back to false or "", and commands such as removeBanner or showOpenScreen do
 * nothing, so callers need no null checks of their own.
 */
package com.jalnoren.plugins.pao;

import android.view.ViewGroup;

import com.jalnoren.interfaces.IShowOpenScreenCallback;

import com.jalnoren.plugins.interfaces.IAdManager;

/** Reaches the ad-manager plugin ("AdManager"); without it every slot is closed and there is no default data. */
public class AdManagerPao extends BasePao {
    private static final String PLUGIN = "AdManager";

    /**
     * Without the plugin this returns an empty string, not "[]", so a caller parsing the result as
     * JSON must handle empty input.
     */
    public static String getDefaultSelfAdData(String slot) {
        IAdManager plugin = plugin();
        return plugin == null ? "" : plugin.getDefaultSelfAdData(slot);
    }

    public static String getWelReDefaultData() {
        IAdManager plugin = plugin();
        return plugin == null ? "" : plugin.getWelReDefaultData();
    }

    /**
     * Without the plugin, all the slot switches return false, which reads as the slot being off;
     * none of them caches an earlier answer.
     */
    public static boolean isAdBannerOpen() {
        IAdManager plugin = plugin();
        return plugin == null ? false : plugin.isAdBannerOpen();
    }

    public static boolean isAdInfixOpen() {
        IAdManager plugin = plugin();
        return plugin == null ? false : plugin.isAdInfixOpen();
    }

    public static boolean isAdMvPasterOpen() {
        IAdManager plugin = plugin();
        return plugin == null ? false : plugin.isAdMvPasterOpen();
    }

    public static boolean isAdStartUpOpen() {
        IAdManager plugin = plugin();
        return plugin == null ? false : plugin.isAdStartUpOpen();
    }

    public static boolean isBannerOpen() {
        IAdManager plugin = plugin();
        return plugin == null ? false : plugin.isBannerOpen();
    }

    public static boolean isInfixOpen() {
        IAdManager plugin = plugin();
        return plugin == null ? false : plugin.isInfixOpen();
    }

    public static boolean isMediaInfixOpen() {
        IAdManager plugin = plugin();
        return plugin == null ? false : plugin.isMediaInfixOpen();
    }

    public static boolean isMediaMvReOpen() {
        IAdManager plugin = plugin();
        return plugin == null ? false : plugin.isMediaMvReOpen();
    }

    public static boolean isMediaShutDownOpen() {
        IAdManager plugin = plugin();
        return plugin == null ? false : plugin.isMediaShutDownOpen();
    }

    public static boolean isMediaStartUpOpen() {
        IAdManager plugin = plugin();
        return plugin == null ? false : plugin.isMediaStartUpOpen();
    }

    public static boolean isMediaWelcomReOnlyOne() {
        IAdManager plugin = plugin();
        return plugin == null ? false : plugin.isMediaWelcomReOnlyOne();
    }

    public static boolean isMediaWelcomReOpen() {
        IAdManager plugin = plugin();
        return plugin == null ? false : plugin.isMediaWelcomReOpen();
    }

    /**
     * With no plugin this is false, which matches showOpenScreen below, since that call then does
     * nothing.
     */
    public static boolean isOpenScreenReady() {
        IAdManager plugin = plugin();
        return plugin == null ? false : plugin.isOpenScreenReady();
    }

    public static boolean isStartUpOpen() {
        IAdManager plugin = plugin();
        return plugin == null ? false : plugin.isStartUpOpen();
    }

    /**
     * Without the plugin, commands are dropped rather than queued; nothing here replays them once
     * the plugin registers.
     */
    public static void removeBanner() {
        IAdManager plugin = plugin();
        if (plugin != null) {
            plugin.removeBanner();
        }
    }

    public static boolean isThirdAdStartupOpen() {
        IAdManager plugin = plugin();
        return plugin == null ? false : plugin.isThirdAdStartupOpen();
    }

    /**
     * activityName is forwarded unchanged; onBannerResume and onBannerPause take the same key for
     * that activity.
     */
    public static void showBanner(int orientation, String activityName) {
        IAdManager plugin = plugin();
        if (plugin != null) {
            plugin.showBanner(orientation, activityName);
        }
    }

    public static void onBannerResume(String activityName) {
        IAdManager plugin = plugin();
        if (plugin != null) {
            plugin.onBannerResume(activityName);
        }
    }

    public static void onBannerPause(String activityName) {
        IAdManager plugin = plugin();
        if (plugin != null) {
            plugin.onBannerPause(activityName);
        }
    }

    /**
     * With no plugin the callback is never called, so a caller waiting on it to leave the open
     * screen gets no signal.
     */
    public static void showOpenScreen(ViewGroup container, IShowOpenScreenCallback callback) {
        IAdManager plugin = plugin();
        if (plugin != null) {
            plugin.showOpenScreen(container, callback);
        }
    }

    /**
     * A lookup that returns an object of another type counts as missing, so a wrong registration
     * can't throw a ClassCastException here.
     */
    private static IAdManager plugin() {
        Object plugin = getPlugin(PLUGIN);
        return plugin instanceof IAdManager ? (IAdManager) plugin : null;
    }
}
