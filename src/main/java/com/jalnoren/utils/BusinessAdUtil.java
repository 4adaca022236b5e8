package com.jalnoren.utils;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.umeng.UmengAnalytics;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Ad rules: ad types ("ad" third-party, "selfad" own; media types "2" all ages, "3" one age, "4" default), open types, times, region. */
public class BusinessAdUtil {
    /**
     * Preference keys. Renaming them loses the saved region.
     */
    private static final String KEY_PROVINCE = "AD_PROVINCE_DATA";
    private static final String KEY_CITY = "AD_CITY_DATA";

    /** The app key on this channel: the Oppo key on "A016" when there is one. */
    public static String getAppKeyWithChannel(DefaultDataBean bean) {
        // On channel "A016" the bean's alternate key wins when it is set. Every other case uses
        // getAppKey().
        if (TextUtils.equals(App.get().channel, "A016") && !TextUtils.isEmpty(bean.getOppoAppKey())) {
            return bean.getOppoAppKey();
        }
        return bean.getAppKey();
    }

    public static String getCityData() {
        // "" when no city has been saved.
        return SpUtil.getString(KEY_CITY, "");
    }

    public static void setCityData(String city) {
        SpUtil.putString(KEY_CITY, city);
    }

    public static String getProvinceData() {
        return SpUtil.getString(KEY_PROVINCE, "");
    }

    public static void setProvinceData(String province) {
        SpUtil.putString(KEY_PROVINCE, province);
    }

    /** Analytics label of an open type: "1" download, "2" web page, "3" video. */
    public static String getOpenTypeString(String openType) {
        // Null and unknown types get the catch-all label.
        if ("1".equals(openType)) {
            return "下载";
        } else if ("2".equals(openType)) {
            return "网页";
        } else if ("3".equals(openType)) {
            return "视频";
        }
        return "其他";
    }

    /**
     * Whether now lies in [start, end]. Times are Unix seconds (or ms) or "yyyy-MM-dd HH:mm:ss";
     * a time that does not parse gives false.
     */
    public static boolean inTime(String start, String end) {
        long from = parseTime(start);
        long to = parseTime(end);
        long now = System.currentTimeMillis();
        // Both ends are inclusive. An empty or unparsable end makes the whole check false, not
        // open-ended.
        return from >= 0 && to >= 0 && from <= now && now <= to;
    }

    /** Whether start is still to come. */
    public static boolean notStarted(String start) {
        long from = parseTime(start);
        // An unparsable start gives false, the same as one that has already begun.
        return from >= 0 && System.currentTimeMillis() < from;
    }

    public static boolean isAd(String adType) {
        return "ad".equals(adType);
    }

    public static boolean isSelfAd(String adType) {
        return "selfad".equals(adType);
    }

    public static boolean isAllAgeSelfAd(String mediaType) {
        return "2".equals(mediaType);
    }

    public static boolean isOneAgeSelfAd(String mediaType) {
        return "3".equals(mediaType);
    }

    public static boolean isDefaultAd(String mediaType) {
        return "4".equals(mediaType);
    }

    /** Whether the open type downloads an app. */
    public static boolean isDownloadAction(String openType) {
        return "1".equals(openType);
    }

    public static void sendUmeng4DownloadImageCount(String scene) {
        UmengAnalytics.get().sendEvent("ad_image_download", scene);
    }

    public static void sendUmeng4DownloadImageSuccess(String scene) {
        UmengAnalytics.get().sendEvent("ad_image_download_success", scene);
    }

    public static void sendUmeng4DownloadImageFauilt(String scene, String reason) {
        // Sent as label "scene=reason" through sendEventWithMap.
        UmengAnalytics.get().sendEventWithMap("ad_image_download_fail", scene, reason);
    }

    /** ms since the epoch, -1 when the text is no time. */
    private static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        try {
            // isDigitsOnly rejects a sign, so "-5" goes to the date parser and gives -1. More than
            // 19 digits overflow parseLong and also give -1.
            if (TextUtils.isDigitsOnly(time)) {
                long value = Long.parseLong(time);
                // The cut-off separates seconds from ms. 1700000000 (seconds) becomes
                // 1700000000000, and 1700000000000 stays as it is.
                return value < 100000000000L ? value * 1000 : value;
            }
            // Parsed in the device's time zone. A new formatter is made each call because
            // SimpleDateFormat is not thread-safe.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (Exception e) {
            return -1;
        }
    }
}
