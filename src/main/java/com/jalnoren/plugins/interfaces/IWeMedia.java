package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.DomesticDataBean;

/** What BBAdSystemPao forwards to the own-ad system; the plugin registers under "WeMedia". */
public interface IWeMedia {
    /** JSON of the local apk ads of a slot. */
    String getLocalApkData(String slot);

    /** Uses the cached ad lists of the tag. */
    void handleLocalData(String tag);

    /** Feeds a fresh domestic ad list to the loaders. */
    void onHandleData(DomesticDataBean data, String tag);

    /**
     * PluginWeMedia opens the second argument as the URL and does nothing when it is empty.
     */
    void openAdWebView(String type, String html, String url, String systemBrowser);

    /**
     * This loads the parent-centre ad, position "3".
     */
    void requestParentCenterAd();

    /** JSON of the ad to show at a position ("1", "2", "3", "4", "16", "17", "22"), "" if none. */
    String getDataByType(String adType);

    /** The default welcome list of a position ("4"), "" for others. */
    String getWelcomeDataByCode(String adType);

    /** Opens the landing page of the startup ad last picked. */
    void openStartUpAd(String adType);

    /** A self ad was shown: key "&lt;mediaType&gt;_&lt;position&gt;_&lt;ident&gt;"; blacklisted after showNums reports. */
    void dispatchReport(String adType, String updateTime, String showNums);

    /** A banner ad of position "17" was shown. */
    void reportBanner(String adType, String ident, String showNum, String updateTime);
}
