/*
 * Handles interstitial ads, which come from two sources: a third-party ad list and two first-party
 * self-promotion lists, all-age from the bean's common list and partial-age from its specage list.
 * classifyAds sorts assembledAdList into three lists by type and saves each under its own key.
 * getLocalAdData prefers a stored third-party ad when the infix ad switch is on. Otherwise, or if
 * nothing usable is stored, it falls back to first-party data through getFirstLocalAd when the
 * media infix switch is on. endRequestAdList also clears the requested flag.
 */
package com.jalnoren.plugin.wemedia.ad;

import android.text.TextUtils;

import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.AdDetailBean;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugin.wemedia.filter.AdFilterUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Description : 内嵌——视频间插广告、应用间插广告、第一方自我间插
 */
public class InfixAdHandler extends AdListLoader {
    public InfixAdHandler() {
        logTag = "插屏";
        sourceId = "infix/";
        super.init("3");
    }

    @Override
    public void assembleFromBean(DomesticDataBean bean) {
        // 普通广告列表
        if (AdManagerPao.isAdInfixOpen() && !ApkUtil.isDomesticChannelInternationalApp()) {
            // 过滤无效数据,将有效数据放到adList中
            adList = filterValidAds(bean.getAd());
        }

        // Both self-promotion lists go through filterAllAgeAds, including the specage source.
        if (isInfixAdEnabled()) {
            allAgeAdList = filterAllAgeAds(bean.getCommon());
            algorithmAdList = filterAllAgeAds(bean.getSpecage());
        }
        
    }

    /**
     * 加载本地配置
     */
    private boolean isInfixAdEnabled() {
        // Self-promotion is off whenever ApkUtil reports combined transport or a super app,
        // whatever the media infix switch says.
        return !ApkUtil.isCombinedTransport() && !ApkUtil.isSuperApp() && AdManagerPao.isMediaInfixOpen();
    }

    @Override
    public void prepareAssembleList() {
        // 过滤试玩广告及崩溃
        filterAdList();
        // 过滤本地全年龄
        prepareAllAgeSelfAds();
        // 过滤本地局部年龄
        prepareOneAgeSelfAds();
    }


    /**
     * 历选出广告列表
     */
    @Override
    public void classifyAds() {
        initAdList();
        // 全年龄第一方自我推广
        initAllAgeSelfAdList();
        // 局部年龄第一方自我推广
        initOneAgeSelfAdList();

        // The ad-type check comes first, so a bean counted as an ad never reaches the self lists.
        // A bean that matches none of the three checks is dropped.
        for (AdDetailBean bean : assembledAdList) {
            if (BusinessAdUtil.isAd(bean.getAdType())) {
                adAds.add(bean);
            } else if (BusinessAdUtil.isAllAgeSelfAd(bean.getMediaType())) {
                allAgeSelfAdList.add(bean);
            } else if (BusinessAdUtil.isOneAgeSelfAd(bean.getMediaType())) {
                oneAgeSelfAdList.add(bean);
            }
        }
        saveListToSp(adKey,adAds);
        saveListToLocal(firstSelfAdKey,allAgeSelfAdList);
        // When both keys are equal, the second save is skipped, so the all-age list saved just
        // above is not overwritten by the partial-age list.
        if (!TextUtils.equals(selfAdKey, firstSelfAdKey)) {
            saveListToLocal(selfAdKey,oneAgeSelfAdList);
        }
    }


    @Override
    public String getLocalAdData() {
        if (AdManagerPao.isAdInfixOpen()) {
            String adData = getStoredAdData();
            if (!TextUtils.isEmpty(adData)) {
                return adData;
            }
        }
        // Reached when the infix ad switch is off or the stored third-party data yields "".
        return getSelfAdData();
    }

    /**
     * 获取私有文件数据
     */
    private String getStoredAdData() {
        // getPrivateData is not overridden here, so the inherited reader is used with adKey.
        String localData = getPrivateData(adKey);
        if (!TextUtils.isEmpty(localData)) {
            return localData;
        } else {
            return "";
        }
    }

    /**
     * 获取第一方数据
     */
    private String getSelfAdData() {
        if (AdManagerPao.isMediaInfixOpen()) {
            // 使用第一方数据
            return getFirstLocalAd();
        }
        return "";
    }

    @Override
    public String getFirstAvailableAd(String jsonStr) {
        List<AdDetailBean> jsonList = new Gson().fromJson(jsonStr, new TypeToken<List<AdDetailBean>>() {
        }.getType());
        for (AdDetailBean bean : jsonList) {
            // 是否在投放档期
            boolean isCurrent = AdFilterUtil.isInTime(bean);
            // For one in-time bean, the third-party path is tried first. If it fails, a bean whose
            // ad type is a self ad and that passes shouldShow is returned instead.
            if (isCurrent) {
                if (isAdShowable(bean) && needsInstall(bean)) {
                    // The show count is updated only on the third-party path; self ads are
                    // returned without it.
                    updateShowNum(bean);
                    return toAdJson(bean);
                }
                if (BusinessAdUtil.isSelfAd(bean.getAdType()) && shouldShow(bean)) {
                    return toAdJson(bean);
                }
            }
        }
        return "";
    }

    @Override
    public String toAdJson(AdDetailBean bean) {
        ADMediaBean adBean = new ADMediaBean();
        adBean.setAdType(bean.getAdType());
        adBean.setMediaAge(bean.getMediaAge());
        adBean.setVertiserId(bean.getVertiserId());
        adBean.setAppKey(AdFilterUtil.getAdKey(bean));
        adBean.setAppName(bean.getAppName());
        adBean.setAppLink(bean.getOpenUrl());
        adBean.setAppImagePath(getThumbnail(bean));
        adBean.setOpenType(bean.getOpenType());
        adBean.setAdID(bean.getId());
        adBean.setMediaType(bean.getMediaType());
        adBean.setAppSize(bean.getAppSize());
        adBean.setUpdateTime(bean.getUpdateTime());
        adBean.setVideoType(bean.getVideoType());
        adBean.setVideoTime(bean.getVideoTime());
        adBean.setIqyId(bean.getIqyId());
        // Unlike the banner JSON, this one also carries video data from getVideoUrl, plus the
        // video type and time and the image size.
        adBean.setVideo(getVideoUrl(bean));
        adBean.setImageWidth(bean.getImageWidth());
        adBean.setImageHeight(bean.getImageHeight());
        adBean.setIsSystemBrowser(bean.getIsSystemBrowser());
        adBean.setIdent(bean.getIdent());
        adBean.setShowNum(bean.getShowNum());
        adBean.setShowMark(bean.getShowMark());
        String json = new Gson().toJson(adBean);
        LogUtil.e(logTag, "str = " + json);
        return json;
    }

    @Override
    public void endRequestAdList() {
        // The base cleanup runs first, and then requested is reset so that a later request can
        // start.
        super.endRequestAdList();
        // 结束请求
        requested = false;
    }

    @Override
    public void startDownload(AdDetailBean bean) {
    }
}
