package com.jalnoren.plugins.interfaces;

import android.view.View;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;

/** A banner-serving ad plugin ("Gdt", "BaiduMobAds", "ToutiaoAd"). */
public interface IBanner {
    /** Whether this plugin can serve the config. */
    boolean checkBanner(AdConfigItemBean config);

    /** Builds and starts the banner view, or null. */
    View createBannerView(AdConfigItemBean config, IBannerCallback callback);
}
