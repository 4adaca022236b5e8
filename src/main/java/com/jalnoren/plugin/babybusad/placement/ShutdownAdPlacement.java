/*
 * Sets up the exit-screen (shutdown) ad slot on AdListLoader under id "2" and storage folder
 * "shutdown/". While the slot is enabled, assembleFromBean fills the all-age and algorithm lists
 * from the domestic response. prepareAssembleList readies local files and then remote data. Image
 * downloads chain through nextDownloadAd whether they succeed or fail. getLocalAdData and
 * getFirstAvailableAd return the first ad that passes both display checks. When there is nothing
 * to show, getEmptyValue falls back to the locally stored default ads.
 */
package com.jalnoren.plugin.babybusad.placement;

import com.jalnoren.plugin.wemedia.ad.AdListLoader;
import com.jalnoren.bean.AdDetailBean;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 退屏广告位实现，聚合退屏广告的加载与资源调度。
 */
public class ShutdownAdPlacement extends AdListLoader {

    public ShutdownAdPlacement() {
        // 广告位类型标题
        logTag = "退屏";
        // 文件存放路径
        sourceId = "shutdown/";
        // 设置广告位类型标识
        super.init("2");
    }

    @Override
    public void assembleFromBean(DomesticDataBean domesticData) {
        // 解析退屏广告
        if (isShutdownAdEnabled()) {
            // The common list becomes allAgeAdList and the specage list becomes algorithmAdList.
            // When the slot is off, both lists are left untouched.
            allAgeAdList = filterAllAgeAds(domesticData.getCommon());
            algorithmAdList = filterAllAgeAds(domesticData.getSpecage());
        }
    }

    /**
     * 检查退屏广告位是否开启。
     */
    private boolean isShutdownAdEnabled() {
        // Combined transport or super app mode turns the slot off regardless of the media switch.
        return !ApkUtil.isCombinedTransport() && !ApkUtil.isSuperApp()
                && AdManagerPao.isMediaShutDownOpen();
    }

    @Override
    public void prepareAssembleList() {
        // 准备本地文件
        prepareAllAgeSelfAds();
        // 请求远程广告数据
        prepareOneAgeSelfAds();
    }

    /**
     * 下载退屏广告图片的回调包装。
     */
    @Override
    public void startDownload(AdDetailBean selected) {
        // onStart is intentionally empty here. Both outcomes advance the queue, and only success
        // logs the ad id.
        downloadImage(selected, new DownloadCallback() {
            @Override
            public void onStart(AdDetailBean ad) {
            }

            @Override
            public void onSuccess(AdDetailBean ad, BaseDownloadInfo info) {
                LogUtil.e(logTag, "图片下载完成 ＝ " + ad.getId());
                nextDownloadAd();
            }

            @Override
            public void onFail(AdDetailBean ad, BaseDownloadInfo info) {
                LogUtil.e(logTag, "图片下载失败");
                nextDownloadAd();
            }
        });
    }

    /**
     * 获取退屏本地广告数据。
     */
    @Override
    public String getLocalAdData() {
        if (isShutdownAdEnabled()) {
            // 读取本地缓存广告
            return getFirstLocalAd();
        } else {
            return "";
        }
    }

    @Override
    public String getFirstAvailableAd(String rawData) {
        // 解析广告列表字符串。
        List<AdDetailBean> allAds = new Gson().fromJson(rawData, new TypeToken<List<AdDetailBean>>() {
        }.getType());
        // 遍历判断该广告可用后，直接返回
        for (AdDetailBean checkedAd : allAds) {
            // shouldShow is consulted only for ads that canShowAd accepts. The search ends at the
            // first ad that passes both checks.
            if (canShowAd(checkedAd) && shouldShow(checkedAd)) {
                return toAdJson(checkedAd);
            }
        }
        // 无合适广告时返回空。
        return "";
    }

    @Override
    public String getEmptyValue() {
        // 读取本地预设的默认广告配置并选择可用素材。
        String rawDefault = AdManagerPao.getDefaultSelfAdData("2");
        // The key "2" matches the slot id passed to init. defaultAdList is replaced on every call,
        // so getNextDefaultAd always picks from freshly parsed defaults.
        defaultAdList = new Gson().fromJson(rawDefault, new TypeToken<List<DefaultDataBean>>() {}.getType());
        return getNextDefaultAd();
    }

    @Override
    public void endRequestAdList() {
        // Clearing requested after super.endRequestAdList means it is false at return, whatever
        // the base class did.
        super.endRequestAdList();
        // 重置可用状态标记。
        requested = false;
    }
}
