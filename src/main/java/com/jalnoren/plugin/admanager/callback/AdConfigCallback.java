package com.jalnoren.plugin.admanager.callback;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/** Results of the third-party ad config request. */
public interface AdConfigCallback {
    /**
     * After an error the ad manager still requests the own-ad lists.
     */
    void onError(String msg);

    /** The banner configs (slot "17"), in order of preference. */
    void onBannerConfig(List<AdConfigItemBean> list);

    /** The open-screen configs (slot "1"); may be null or empty. */
    void onInterstitialConfig(List<AdConfigItemBean> list);
}
