package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.DomesticDataBean;

/** What BBAdSystemPao forwards to the own-ad system; the plugin registers under "WeMedia". */
public interface IWeMedia {
    /** JSON of the own ad of a slot ("1" startup), "" when there is none. */
    String getDataByType(String slot);

    /** Opens the page of the startup ad last read (slot "1"). */
    void openStartUpAd(String slot);

    /** JSON of the local apk ads of a slot. */
    String getLocalApkData(String slot);

    /** Uses the cached ad lists of the tag. */
    void handleLocalData(String tag);

    /** Feeds a fresh domestic ad list to the loaders. */
    void onHandleData(DomesticDataBean data, String tag);

    void openAdWebView(String type, String html, String url, String systemBrowser);

    void requestParentCenterAd();
}
