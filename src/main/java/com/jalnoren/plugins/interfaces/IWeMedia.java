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

    void openAdWebView(String type, String html, String url, String systemBrowser);

    void requestParentCenterAd();
}
