package com.jalnoren.plugin.magicview.common;

import com.jalnoren.bean.RecommendBean;
import com.jalnoren.plugin.magicview.busand4logo.MagicView4LogoBean;

/** Turns the splash logo's recommendation into the app recommendation MarketUtil opens. */
public class LogoToRecommendConverter {

    /**
     * Only appKey is copied; other RecommendBean fields keep their defaults. logoBean must not be
     * null.
     */
    public static RecommendBean convert(MagicView4LogoBean logoBean) {
        RecommendBean bean = new RecommendBean();
        bean.appKey = logoBean.appKey;
        return bean;
    }
}
