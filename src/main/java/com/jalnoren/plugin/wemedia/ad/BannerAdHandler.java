/*
 * Loads, stores and serves banner ads for the game recommendation slot. When the banner switch is
 * on and ApkUtil does not report a domestic-channel international app, assembleFromBean keeps the
 * filtered entries of the server bean's ad list. prepareAssembleList and classifyAds then filter
 * that list, keep only entries whose ad type passes BusinessAdUtil.isAd, and save them under
 * adKey. getLocalAdData reads that key back through SpUtil, picks one entry and returns it as
 * ADMediaBean JSON. An empty string means there is no ad to show.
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
import com.jalnoren.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Description : 游戏推荐——banner
 */
public class BannerAdHandler extends AdListLoader {
    /**
     * logTag and sourceId are assigned before super.init is called, so both are already set while
     * init runs.
     */
    public BannerAdHandler() {
        logTag = "游戏banner";
        sourceId = "banner/";
        super.init("17");
    }

    @Override
    public void assembleFromBean(DomesticDataBean bean) {
        // If either check fails, adList is not reassigned and keeps whatever it held before.
        if (AdManagerPao.isAdBannerOpen() && !ApkUtil.isDomesticChannelInternationalApp()) {
            // 同内嵌
            // 过滤无效数据,将有效数据放到adList中
            adList = filterValidAds(bean.getAd());
        }
    }

    @Override
    public void prepareAssembleList() {
        // With the banner switch off, the inherited list is left unfiltered.
        if (AdManagerPao.isAdBannerOpen()) {
            // 过滤崩溃，如配置表有数据
            filterAdList();
        }
    }

    @Override
    public void classifyAds() {
        collectAndSaveAds();
    }


    @Override
    public String getLocalAdData() {
        // Returns "" when the banner switch is off or nothing usable is stored, with no fallback
        // source.
        if (AdManagerPao.isAdBannerOpen()) {
            String localData = getPrivateData(adKey);
            if (!TextUtils.isEmpty(localData)) {
                return localData;
            }
        }
        return "";
    }

    @Override
    public String getPrivateData(String adKey) {
        // The "" default means a missing key skips JSON parsing entirely and returns "".
        String jsonStr = SpUtil.getString(adKey, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            return getFirstAvailableAd(jsonStr);
        } else {
            return "";
        }
    }

    @Override
    public String getFirstAvailableAd(String jsonStr) {
        // Entries are scanned in stored order, so the first entry that passes every check wins.
        List<AdDetailBean> jsonList = new Gson().fromJson(jsonStr, new TypeToken<List<AdDetailBean>>() {
        }.getType());
        for (AdDetailBean bean : jsonList) {
            // 是否在投放档期
            boolean isCurrent = AdFilterUtil.isInTime(bean);
            if (isCurrent && isAdShowable(bean)) {
                // An entry that is in time and showable is still skipped unless needsInstall is
                // true for it.
                if (needsInstall(bean)) {
                    return toAdJson(bean);
                }
            }
        }
        return "";
    }

    @Override
    public String toAdJson(AdDetailBean bean) {
        ADMediaBean adBean = new ADMediaBean();
        adBean.setIdent(bean.getIdent());
        adBean.setShowNum(bean.getShowNum());
        adBean.setAdType(bean.getAdType());
        adBean.setMediaAge(bean.getMediaAge());
        adBean.setVertiserId(bean.getVertiserId());
        // The app key is derived through AdFilterUtil.getAdKey rather than copied from a single
        // bean field.
        adBean.setAppKey(AdFilterUtil.getAdKey(bean));
        adBean.setAppName(bean.getAppName());
        adBean.setAppLink(bean.getOpenUrl());
        adBean.setAppImagePath(getThumbnail(bean));
        adBean.setOpenType(bean.getOpenType());
        adBean.setAdID(bean.getId());
        adBean.setMediaType(bean.getMediaType());
        adBean.setAppSize(bean.getAppSize());
        adBean.setUpdateTime(bean.getUpdateTime());
        adBean.setIsSystemBrowser(bean.getIsSystemBrowser());
        adBean.setShowMark(bean.getShowMark());
        String json = new Gson().toJson(adBean);
        // The full JSON is logged at error level on every call.
        LogUtil.e(logTag, "str = " + json);
        return json;
    }


    @Override
    public void startDownload(AdDetailBean bean) {
    }



    /**
     * 历选出广告列表
     */
    private void collectAndSaveAds() {
        initAdList();
        // Entries whose ad type fails BusinessAdUtil.isAd are dropped, and only adAds is saved.
        for (AdDetailBean bean : assembledAdList) {
            if (BusinessAdUtil.isAd(bean.getAdType())) {
                adAds.add(bean);
            }
        }
        saveListToSp(adKey, adAds);
    }


}
