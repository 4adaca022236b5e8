/*
 * Sends ad and app analytics events to UmengAnalytics, AiolosAnalytics or both, each under a fixed
 * event id held in this class. Callers pass either a ready event string or raw inputs such as an
 * ad config bean or a banner display name. Private helpers turn those inputs into a channel or
 * banner label before sending. Network state is worked out anew on each call from NetUtil checks,
 * and the class keeps no other state.
 */
package com.jalnoren.plugin.admanager.report;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.NetUtil;

/**
 * Describe:日志类
 */

public class AdEventReporter {
    /**
     * Each id below is passed as the event id to the analytics wrappers, and the caller's event
     * string goes as the value.
     */
    private static String dualEventId = "46c09d3456634dc7b271e13888773c74";

    private static String networkEventId = "32cf5b5adad94b928704063a82542c53";

    private static String channelEventId = "1968682b7a144dc8a3c93d43451f22a8";

    private static String commonEventId = "b5068b780f3e41eb8f2b506fded040d5";

    private static String bannerStatusEventId = "806af54829494ebcaaef781f811ede3f";
    private static String bannerShowEventId = "86d0a1caba354524b9d6bd3db67f6cd2";

    /**
     * 上报事件id，只有友盟有数据，Aiolos没有
     */
    public static void reportUmengOnly(String event) {
        // Goes only to UmengAnalytics under a literal id, with the true flag passed through, and
        // AiolosAnalytics never sees it.
        UmengAnalytics.get().sendEvent("B2FE2671CAA3F0AD1329214F358234AE", event, true);

    }

    /**
     * 上报事件id，只友盟有数据，Aiolos没有
     */
    public static void reportUmengSecondary(String event) {
        UmengAnalytics.get().sendEvent("CB72F632D2445301029580B0543C4D22", event, true);

    }

    /**
     * 友盟和Aiolos同时上报
     *
     * @param event
     */
    public static void reportUmengAndAiolos(String event) {
        // Both wrappers receive the identical id and value.
        UmengAnalytics.get().sendEvent(dualEventId, event);
        AiolosAnalytics.get().recordEvent(dualEventId, event);

    }

    /**
     * 上报网络 state。如果有网，还有具体的网络类型
     */
    public static void reportNetworkState() {
        // getNetworkType is evaluated separately for each wrapper call, and each call yields one
        // of WIFI, MobNet or NoNet.
        UmengAnalytics.get().sendEvent(networkEventId, getNetworkType());
        AiolosAnalytics.get().recordEvent(networkEventId, getNetworkType());
    }

    /**
     * 固定使用 commonEventId 上报
     * */
    public static void reportCommonEvent(String event) {
        UmengAnalytics.get().sendEvent(commonEventId, event);
        AiolosAnalytics.get().recordEvent(commonEventId, event);
    }


    /**
     * Reports the event under the channel name resolved from the config.
     */
    public static void reportAdEvent(AdConfigItemBean adConfigItemBean, String event) {
        // The bean's advertiser type and ad format pick the label, and a combination with no
        // mapping gives an empty label that is still reported.
        String channelName = resolveChannelName(adConfigItemBean.getAdvertiserType(), adConfigItemBean.getAdFormat());
        reportChannelEvent(channelName, event);
    }

    /**
     * 上报某一渠道的事件，同时上报友盟和Aiolos
     */
    public static void reportChannelEvent(String channelName, String event) {
        UmengAnalytics.get().sendEventWithMap(channelEventId, channelName, event);
        // Umeng gets the channel and event as separate arguments, while Aiolos gets one joined
        // value, e.g. channel "C" and event "show" become "C_show", and an empty channel gives
        // "_show".
        AiolosAnalytics.get().recordEvent(channelEventId, channelName + "_" + event);

    }

    //返回具体渠道名
    private static String resolveChannelName(String advertiserType, String adFormat) {
        // Types "12" and "2" defer to the ad format, "13" maps to one label whatever the format,
        // and any other type yields an empty string; a null type throws NullPointerException from
        // the string switch.
        switch (advertiserType) {
            case "12":
            case "2":
                return resolveBaiduChannel(adFormat);
            case "13":
                return "GDT_Splash_Native";
            default:
                return "";

        }
    }

    private static String resolveBaiduChannel(String adFormat) {
        // Only formats "1" and "5" have labels, e.g. type "2" with format "5" resolves to the
        // native splash label, while format "3" yields an empty string.
        switch (adFormat) {
            case "1":
                return "Baidu_Splash_Basis";
            case "5":
                return "Baidu_Splash_Native";
            default:
                return "";

        }

    }

    /**
     * 获取网络状态
     */
    public static String getNetworkType() {
        // Wi-Fi is checked first, so when both Wi-Fi and mobile data report active the result is
        // WIFI.
        if (NetUtil.isWiFiActive()) {
            return "WIFI";
        } else if (NetUtil.isUseTraffic()) {
            return "MobNet";
        } else {
            return "NoNet";
        }
    }

    /**
     * 上报 banner 各类状态
     */
    public static void reportBannerStatus(String adName, String event) {
        String bannerName = resolveBannerName(adName);
        // The value is the resolved banner label followed by the event in parentheses, e.g. label
        // "L" and event "close" give "L_(close)".
        UmengAnalytics.get().sendEvent(bannerStatusEventId, bannerName + "_" + "(" + event + ")", true);
    }

    /**
     * 上报 banner 展示
     */
    public static void reportBannerShow(String adName) {
        String bannerName = resolveBannerName(adName);
        UmengAnalytics.get().sendEvent(bannerShowEventId, bannerName, true);
    }

    private static String resolveBannerName(String name) {
        // Maps known banner display names to reporting labels; TextUtils.equals accepts null, so a
        // null name falls through every branch and is returned as null.
        if (TextUtils.equals(name, "百度banner")) {
            return "Baidu_Banner_Basis";
        } else if (TextUtils.equals(name, "百度原生banner")) {
            // For the native banner, the app channel value "A023" selects a different label from
            // the one every other channel gets.
            if (TextUtils.equals("A023", App.get().channel)) {
                return "BaiduX_Banner_Native";
            }
            return "Baidu_Banner_Native";
        } else if (TextUtils.equals(name, "百度混淆banner")) {
            return "BaiduX_Banner_Basis";
        } else if (TextUtils.equals(name, "腾讯banner")) {
            return "GDT_Banner_Basis";
        } else if (TextUtils.equals(name, "腾讯原生banner")) {
            return "GDT_Banner_Native";
        } else if (TextUtils.equals(name, "OPPO原生banner")) {
            return "OPPO_Banner_Native";
        } else if (TextUtils.equals(name, "VIVObanner")) {
            return "VIVO_Banner_Basis";
        } else if (TextUtils.equals(name, "VIVO_NATIVE_BANNER")) {
            return "VIVO_Banner_Native";
        }
        // Names with no mapping are reported unchanged.
        return name;
    }
}
