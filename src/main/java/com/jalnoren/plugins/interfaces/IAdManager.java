package com.jalnoren.plugins.interfaces;

import android.view.ViewGroup;

import com.jalnoren.interfaces.IShowOpenScreenCallback;

/**
 * What AdManagerPao forwards to the ad-manager plugin; the plugin registers under "AdManager".
 * is*Open: an ad slot enabled by the ad config ("Media" = own ads, "Ad" = third-party ads).
 */
public interface IAdManager {
    /** JSON list of the default own ads of a slot. */
    String getDefaultSelfAdData(String slot);

    /** JSON list of the default welcome-recommendation ads. */
    String getWelReDefaultData();

    /**
     * Through AdManagerPao, every is*Open is false when the plugin is absent. Callers should check
     * the specific switch of the slot they show.
     */
    boolean isAdBannerOpen();

    boolean isAdInfixOpen();

    boolean isAdMvPasterOpen();

    boolean isAdStartUpOpen();

    boolean isBannerOpen();

    boolean isInfixOpen();

    boolean isMediaInfixOpen();

    boolean isMediaMvReOpen();

    boolean isMediaShutDownOpen();

    boolean isMediaStartUpOpen();

    boolean isMediaWelcomReOnlyOne();

    boolean isMediaWelcomReOpen();

    /** Whether the configured open-screen ad is loaded. */
    boolean isOpenScreenReady();

    boolean isStartUpOpen();

    /** Removes every banner shown. */
    void removeBanner();

    boolean isThirdAdStartupOpen();

    /** Shows the configured bottom banner in the activity whose toString() is activityName. */
    void showBanner(int orientation, String activityName);

    /** The banner's activity resumed. */
    void onBannerResume(String activityName);

    /** The banner's activity paused. */
    void onBannerPause(String activityName);

    /** Shows the preloaded open-screen ad in the container. */
    void showOpenScreen(ViewGroup container, IShowOpenScreenCallback callback);
}
