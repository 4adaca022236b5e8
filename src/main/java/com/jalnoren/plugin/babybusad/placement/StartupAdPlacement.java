/*
 * Drives the startup (splash) ad slot, id "1". assembleFromBean can fill three lists: adList from
 * the ad section, and the all-age and algorithm lists from the media sections, each under its own
 * switch. getLocalAdData tries, in order, stored data under adKey, a "thirdad" marker when the
 * open screen is ready, the first cached media ad, and finally "". getFirstAvailableAd may store
 * the chosen ad in pendingAd, which getOpenUrl, getAdId and getSystemBrowserFlag then read. Image
 * fields are picked by screen orientation, and download start and success send analytics events
 * for ads that BusinessAdUtil.isAd accepts.
 */
package com.jalnoren.plugin.babybusad.placement;

import com.jalnoren.plugin.wemedia.ad.AdListLoader;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.AdDetailBean;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 开屏广告位实现，负责开屏相关广告的加载与展示调度。
 */
public class StartupAdPlacement extends AdListLoader {

    @Override
    public void assembleFromBean(DomesticDataBean domesticData) {
        // The two conditions are checked independently, so either list group, both or neither may
        // be filled. adList uses filterValidAds, not the all-age filter.
        if (AdManagerPao.isAdStartUpOpen() && !ApkUtil.isDomesticChannelInternationalApp()) {
            // 构建开屏广告数据。
            adList = filterValidAds(domesticData.getAd());
        }
        // 解析开屏广告
        if (isStartupAdEnabled()) {
            allAgeAdList = filterAllAgeAds(domesticData.getCommon());
            algorithmAdList = filterAllAgeAds(domesticData.getSpecage());
        }
    }

    /**
     * The id "1" also keys the default ad data read in getEmptyValue.
     */
    public StartupAdPlacement() {
        // 广告位类型标题
        logTag = "开屏";
        // 文件存放路径
        sourceId = "startup/";
        // 设置广告位类型标识
        super.init("1");
    }

    /**
     * 检查开屏媒体广告位是否开启。
     */
    private boolean isStartupAdEnabled() {
        // Same gating as the other media slots, but tied to the media startup switch.
        return !ApkUtil.isCombinedTransport() && !ApkUtil.isSuperApp()
                && AdManagerPao.isMediaStartUpOpen();
    }

    /**
     * 加载开屏广告位数据。
     */
    @Override
    public void prepareAssembleList() {
        // 准备缓存
        filterAdList();
        // 准备本地文件
        prepareAllAgeSelfAds();
        // 请求远程广告数据
        prepareOneAgeSelfAds();
    }

    /**
     * 下载开屏广告图片的回调包装。
     */
    @Override
    public void startDownload(AdDetailBean selected) {
        // Unlike the other slots, onStart reports an event here. A failure advances the queue
        // without reporting.
        downloadImage(selected, new DownloadCallback() {
            @Override
            public void onStart(AdDetailBean ad) {
                trackDownloadStart(ad);
            }

            @Override
            public void onSuccess(AdDetailBean ad, BaseDownloadInfo info) {
                trackDownloadSuccess(ad);
                nextDownloadAd();
            }

            @Override
            public void onFail(AdDetailBean ad, BaseDownloadInfo info) {
                nextDownloadAd();
            }
        });
    }

    @Override
    public String getImageLink(AdDetailBean ad) {
        // App.get().isScreenVertical is read on each call, so a change in orientation selects the
        // other image next time.
        return App.get().isScreenVertical ? ad.getVerticalImage() : ad.getImage();
    }

    /**
     * 获取开屏本地广告数据。
     */
    @Override
    public String getLocalAdData() {
        LogUtil.e(logTag, "=== getLocalApkData ===");
        // Stored ad data takes priority only under this switch. A null or empty value falls
        // through, as does the switch being off, and both lead to getOpenScreenData.
        if (AdManagerPao.isAdStartUpOpen()
                && !ApkUtil.isDomesticChannelInternationalApp()) {
            // 尝试读取本地广告数据。
            String localData = getPrivateData(adKey);
            LogUtil.e(logTag, "getAdData === " + localData);
            if (!TextUtils.isEmpty(localData)) {
                // 优先使用本地广告数据。
                return localData;
            }
        }
        // 否则获取开屏数据。
        return getOpenScreenData();
    }

    /**
     * 获取开屏数据：开屏就绪时返回第三方类型，否则媒体开屏。
     */
    private String getOpenScreenData() {
        // A ready open screen overrides the media cache entirely. getMediaAdData is not consulted
        // in that case.
        if (AdManagerPao.isOpenScreenReady()) {
            // 开屏就绪时返回第三方广告类型数据。
            return getThirdPartyAdData();
        }
        // 默认返回媒体自有开屏数据。
        return getMediaAdData();
    }

    /**
     * 构造第三方广告类型数据。
     */
    private String getThirdPartyAdData() {
        ADMediaBean thirdAd = new ADMediaBean();
        // Only adType is set, so the JSON carries just that marker plus any non-null defaults
        // ADMediaBean has.
        thirdAd.setAdType("thirdad");
        String json = new Gson().toJson(thirdAd);
        LogUtil.e(logTag, "str = " + json);
        return json;
    }

    /**
     * 获取媒体开屏本地广告数据。
     */
    private String getMediaAdData() {
        if (isStartupAdEnabled()) {
            // 读取本地缓存广告
            return getFirstLocalAd();
        } else {
            return "";
        }
    }

    /**
     * 获取选中开屏广告的跳转地址。
     */
    public String getOpenUrl() {
        // pendingAd is set only by the first branch of getFirstAvailableAd. Until then this
        // returns "".
        return pendingAd != null ? pendingAd.getOpenUrl() : "";
    }

    /**
     * 广告下载开始时上报。
     */
    final void trackDownloadStart(AdDetailBean ad) {
        // Ads rejected by isAd produce no event, and the download proceeds unchanged.
        if (BusinessAdUtil.isAd(ad.getAdType())) {
            sendDownloadStartEvent(ad);
        }
    }

    /**
     * 发送下载开始统计事件。
     */
    private void sendDownloadStartEvent(AdDetailBean ad) {
        // The event carries the open type, as a string, and the ad id.
        UmengAnalytics.get().sendEventWithMap(
                "81213C15B554E6CA6AA62181F02590DA",
                BusinessAdUtil.getOpenTypeString(ad.getOpenType()),
                ad.getId()
        );
    }

    /**
     * 广告下载完成时上报。
     */
    final void trackDownloadSuccess(AdDetailBean ad) {
        // Same filter as the start event, so an ad gets either both events or neither.
        if (BusinessAdUtil.isAd(ad.getAdType())) {
            sendDownloadSuccessEvent(ad);
        }
    }

    /**
     * 发送下载完成统计事件。
     */
    private void sendDownloadSuccessEvent(AdDetailBean ad) {
        UmengAnalytics.get().sendEventWithMap(
                "5CF41279B210AA7EEF97EBEED44C028A",
                BusinessAdUtil.getOpenTypeString(ad.getOpenType()),
                ad.getId()
        );
    }

    /**
     * 获取当前选中开屏广告 ID。
     */
    public String getAdId() {
        // Like getOpenUrl, this returns "" while no ad has been stored in pendingAd.
        return pendingAd != null ? pendingAd.getId() : "";
    }

    /**
     * 是否使用系统浏览器打开广告。
     */
    public String getSystemBrowserFlag() {
        return pendingAd != null ? pendingAd.getIsSystemBrowser() : "";
    }

    @Override
    public String getFirstAvailableAd(String rawData) {
        List<AdDetailBean> allAds = new Gson().fromJson(rawData, new TypeToken<List<AdDetailBean>>() {
        }.getType());
        for (AdDetailBean checkedAd : allAds) {
            // canShowAd is a precondition for every branch below. Rejected ads never reach
            // pendingAd or the network check.
            if (!canShowAd(checkedAd)) {
                continue;
            }
            // Branch order matters. Only ads that are startup-ready and valid are stored in
            // pendingAd and cached. Self ads are returned only within their date range, and other
            // ads only on WiFi. Ads from those two branches do not update pendingAd, so
            // getOpenUrl, getAdId and getSystemBrowserFlag still reflect any earlier selection.
            if (isAdShowable(checkedAd) && needsInstall(checkedAd)) {
                // 记录选中的开屏广告
                pendingAd = checkedAd;
                // Only this branch updates the show count. The self-ad and WiFi branches return
                // without counting.
                updateShowNum(checkedAd);
                return toAdJson(checkedAd);
            }
            // 自有广告需在有效时间内
            else if (BusinessAdUtil.isSelfAd(checkedAd.getAdType())) {
                if (shouldShow(checkedAd)) {
                    return toAdJson(checkedAd);
                }
            }
            // 非自有广告仅在 WiFi 环境下返回
            else {
                // WiFi is checked per ad at call time. Off WiFi, a non-self ad is skipped and the
                // loop continues.
                if (NetUtil.isWiFiActive()) {
                    return toAdJson(checkedAd);
                }
            }
        }
        // Returns "" when the list is empty or no ad qualifies.
        return "";
    }

    @Override
    public String getEmptyValue() {
        // 读取本地预设的默认广告配置并选择可用素材。
        String rawDefault = AdManagerPao.getDefaultSelfAdData("1");
        // defaultAdList is reparsed on each call, then getNextDefaultAd chooses from it.
        defaultAdList = new Gson().fromJson(rawDefault, new TypeToken<List<DefaultDataBean>>() {
        }.getType());
        return getNextDefaultAd();
    }

    @Override
    public String getDefaultImage(DefaultDataBean ad) {
        return App.get().isScreenVertical ? ad.getVerticalImage() : ad.getImage();
    }

    @Override
    public String getImageUrl(AdDetailBean ad) {
        return App.get().isScreenVertical ? ad.getVerticalImage() : ad.getImage();
    }

    @Override
    public boolean hasImage(AdDetailBean ad) {
        // Checks the same field that getImageUrl returns. For example, a vertical screen with only
        // a horizontal image gives false.
        return App.get().isScreenVertical ? !TextUtils.isEmpty(ad.getVerticalImage())
                : !TextUtils.isEmpty(ad.getImage());
    }
}
