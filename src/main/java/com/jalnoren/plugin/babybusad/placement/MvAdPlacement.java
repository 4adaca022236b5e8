/*
 * Sets up the Mv recommendation ad slot on top of AdListLoader. The constructor gives the slot its
 * log tag, its storage folder and the id "22". assembleFromBean fills the all-age and algorithm
 * lists from the domestic response, but only while the slot is enabled. prepareAssembleList then
 * readies local files before remote data. Each finished image download moves the loader on to the
 * next ad. Reads return the first ad that passes both display checks, or "" if none does.
 */
package com.jalnoren.plugin.babybusad.placement;

import com.jalnoren.plugin.wemedia.ad.AdListLoader;
import com.jalnoren.bean.AdDetailBean;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Mv 推荐广告位实现，管理 Mv 推荐相关广告加载逻辑。
 */
public class MvAdPlacement extends AdListLoader {

    public MvAdPlacement() {
        // 广告位类型标题
        logTag = "mv推荐";
        // 文件存放路径
        sourceId = "mvre/";
        // 设置广告位类型标识
        super.init("22");
    }

    @Override
    public void assembleFromBean(DomesticDataBean domesticData) {
        // 解析国内接口的广告
        if (isMvAdEnabled()) {
            // Both lists go through the same filter. When the slot is disabled, neither list is
            // reassigned, so each keeps whatever value it already had.
            allAgeAdList = filterAllAgeAds(domesticData.getCommon());
            algorithmAdList = filterAllAgeAds(domesticData.getSpecage());
        }
    }

    /**
     * 检查媒体层 Mv 广告位是否开启。
     */
    private boolean isMvAdEnabled() {
        // All three conditions are read on every call, so a change to the switch takes effect on
        // the next assemble or read.
        return !ApkUtil.isCombinedTransport() && !ApkUtil.isSuperApp()
                && AdManagerPao.isMediaMvReOpen();
    }

    @Override
    public void prepareAssembleList() {
        // 准备本地文件
        prepareAllAgeSelfAds();
        // 请求远程广告数据
        prepareOneAgeSelfAds();
    }

    /**
     * 下载 Mv 推荐广告图片的回调包装。
     */
    @Override
    public void startDownload(AdDetailBean selected) {
        LogUtil.e(logTag, "文件不存在");
        // nextDownloadAd runs on both success and failure, so one failed image does not stall the
        // rest of the queue.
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
     * 获取 mv 推荐本地广告数据。
     */
    @Override
    public String getLocalAdData() {
        if (isMvAdEnabled()) {
            return getFirstLocalAd();
        }
        return "";
    }

    @Override
    public String getFirstAvailableAd(String rawData) {
        // 解析广告列表字符串。
        List<AdDetailBean> allAds = new Gson().fromJson(rawData, new TypeToken<List<AdDetailBean>>() {
        }.getType());
        // 遍历判断该广告可用后，直接返回
        for (AdDetailBean checkedAd : allAds) {
            // The checks short-circuit and the first match wins. For example, with ads [A
            // rejected, B accepted, C accepted], B is returned and C is never checked.
            if (canShowAd(checkedAd) && shouldShow(checkedAd)) {
                return toAdJson(checkedAd);
            }
        }
        // 无合适广告时返回空。
        return "";
    }

    @Override
    public void endRequestAdList() {
        // requested is cleared after the base class finishes, so it is false when this method
        // returns.
        super.endRequestAdList();
        // 重置可用状态标记。
        requested = false;
    }
}
