/*
 * Builds the welcome media ad list for slot "4" and turns it into JSON of ADMediaBean entries.
 * During assembly, fillAdsByType caches candidate ads under separate caps for in-time and
 * not-yet-started ads, and shownKeys stops a key from being cached twice. startDownload fetches
 * images one at a time. On a local data request, loadAdList parses the two saved JSON lists into
 * selectedAds, recording keys in usedAppKeys, then returns either one ad or up to four, topped up
 * from default ads. prepareAssembleList must reset shownKeys before filling, and loadAdList resets
 * selectedAds and usedAppKeys before parsing.
 */
package com.jalnoren.plugin.babybusad.placement;

import com.jalnoren.plugin.wemedia.ad.AdListLoader;
import com.jalnoren.plugin.wemedia.filter.AdFilterUtil;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.AdDetailBean;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.PathUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 左下角媒体广告位
 */
public class WelcomeMediaAd extends AdListLoader {


    /**
     * Reset in prepareAssembleList and filled by addToCache; fillAdsByType reads it so a key
     * already cached in the current pass is not cached again.
     */
    private List<String> shownKeys; //已展示
    /**
     * Reset by loadAdList and filled by parseAds and appendDefaultAds, so that in multi mode a
     * default ad whose key was already used is skipped.
     */
    private List<String> usedAppKeys; //已选用的 appKey
    /**
     * Rebuilt on each loadAdList call and read by buildSingleResult and buildMultiResult.
     */
    private List<AdDetailBean> selectedAds;



    public WelcomeMediaAd() {
        logTag = "左下角";
        sourceId = "welcomere/";
        // The same "4" is passed to getDefaultSelfAdData in appendDefaultAds and getEmptyValue.
        init("4");
    }

    @Override
    public void assembleFromBean(DomesticDataBean domesticDataBean) {
        // Domestic data is applied only while the welcome-re media switch is on. Otherwise
        // allAgeAdList and algorithmAdList keep their previous values.
        if (AdManagerPao.isMediaWelcomReOpen()) {
            allAgeAdList = filterAllAgeAds(domesticDataBean.getCommon());
            algorithmAdList = filterAllAgeAds(domesticDataBean.getSpecage());
        }
    }

    @Override
    public void prepareAssembleList() {
        // A fresh list makes de-duplication apply to one assembly pass only, and it must exist
        // before filling because addToCache records keys only when shownKeys is non-null.
        shownKeys = new ArrayList<>();
        //缓存广告
        prepareAllAgeSelfAds();
        //国内广告
        prepareOneAgeSelfAds();
    }

    @Override
    public void startDownload(AdDetailBean selected) {
        downloadImage(selected, new DownloadCallback() {
            @Override
            public void onStart(AdDetailBean ad) {
                LogUtil.e(logTag, "图片开始下载 ＝ " + ad.getId());
                LogUtil.e(logTag, "图片开始下载 ＝ " + ad.getImage());
            }

            @Override
            public void onSuccess(AdDetailBean ad, BaseDownloadInfo info) {
                LogUtil.e(logTag, "图片下载完成 ＝ " + ad.getId());
                // Moving on after success or failure alike keeps one bad image from stalling the
                // download queue.
                nextDownloadAd();
            }

            @Override
            public void onFail(AdDetailBean ad, BaseDownloadInfo info) {
                LogUtil.e(logTag, "图片下载失败");
                nextDownloadAd();
            }
        });
    }

    @Override
    public void fillAdsByType(List<AdDetailBean> src, String adType) {
        for (AdDetailBean ad : src) {
            // Returns at once when the list is full, so the remaining ads in src are not tagged
            // with adType.
            if (isListFull()) {
                return;
            }

            ad.setAdType(adType);
            boolean alreadyShown = isKeyShown(AdFilterUtil.getAdKey(ad));
            // An ad is cached as in-time only while adAddedCount is below adLimit. Otherwise
            // it may still be cached as not-yet-started, under its own defaultAddedCount cap. Keys
            // already in shownKeys are skipped in both branches.
            if (BusinessAdUtil.inTime(ad.getStartTime(), ad.getEndTime()) && adAddedCount < adLimit && !alreadyShown) {
                adAddedCount += 1;
                addToCache(ad);
            } else if (BusinessAdUtil.notStarted(ad.getStartTime()) && defaultAddedCount < defaultLimit && !alreadyShown) {
                LogUtil.e(logTag, "未开始 ident==" + ad.getIdent());
                defaultAddedCount += 1;
                addToCache(ad);
            }
        }
    }

    @Override
    public String getLocalAdData() {
        if (AdManagerPao.isMediaWelcomReOpen()) {
            String adList = loadAdList();
            LogUtil.e(logTag, "获取数据 == " + adList);
            return adList;
        }
        // With the switch off, no saved data is read and an empty string is returned.
        return "";
    }

    /**
     * 解析缓存的广告数据和默认数据, 转成 ADMediaBean 列表的 json 字符串.
     * @return json 字符串.
     */
    private String loadAdList() {
        // Cleared here so selections and keys from an earlier call do not leak into this result.
        selectedAds = new ArrayList<>();
        usedAppKeys = new ArrayList<>();

        String configJson = getSavedData(firstSelfAdKey);
        if (!TextUtils.isEmpty(configJson)) {
            parseAds(configJson);
        }
        //默认数据
        String defaultJson = getSavedData(selfAdKey);
        // The default list is parsed only when the ad age is not "0".
        if (!TextUtils.equals("0", getAgeForAd()) && !TextUtils.isEmpty(defaultJson)) {
            parseAds(defaultJson);
        }

        return buildResult();
    }

    /**
     * 按单条或多条模式生成结果.
     * @return json 字符串.
     */
    private String buildResult() {
        if (AdManagerPao.isMediaWelcomReOnlyOne()) {
            return buildSingleResult();
        }
        return buildMultiResult();
    }


    /**
     * 只取一条广告, 没有时使用默认数据.
     * @return json 字符串.
     */
    private String buildSingleResult() {
        List<ADMediaBean> mediaBeans = new ArrayList<>();
        if (selectedAds != null && !selectedAds.isEmpty()) {
            // Only the first selected ad is used, even if there are more; default ads are used
            // only when nothing was selected.
            mediaBeans.add(toAdMediaBean(selectedAds.get(0)));
            return new Gson().toJson(mediaBeans);
        }
        return new Gson().toJson(appendDefaultAds(mediaBeans));
    }

    /**
     * 最多取四条广告, 不够时使用默认数据补充.
     * @return json 字符串.
     */
    private String buildMultiResult() {
        List<ADMediaBean> mediaBeans = new ArrayList<>();

        if (selectedAds != null && selectedAds.size() > 0) {
            for (AdDetailBean ad : selectedAds) {
                ADMediaBean mediaBean = toAdMediaBean(ad);
                mediaBeans.add(mediaBean);
            }
        }

        // For example, six selected ads give the first four, while two selected ads go to
        // appendDefaultAds, which can add up to two more.
        if (mediaBeans.size() >= 4) {
            List<ADMediaBean> adMediaBeans = mediaBeans.subList(0, 4);
            return new Gson().toJson(adMediaBeans);
        }

        return new Gson().toJson(appendDefaultAds(mediaBeans));
    }


    /**
     * 把 AdDetailBean 转成 ADMediaBean.
     * @param appData 广告数据
     * @return 转换后的 ADMediaBean, appData 为 null 时返回 null.
     */
    @Override
    public ADMediaBean toAdMediaBean(AdDetailBean appData) {
        if (appData == null) {
            return null;
        }
        ADMediaBean mediaBean = new ADMediaBean();
        mediaBean.setAdType(appData.getAdType());

        mediaBean.setMediaAge(appData.getMediaAge());
        mediaBean.setVertiserId(appData.getVertiserId());
        mediaBean.setAppKey(AdFilterUtil.getAdKey(appData));
        mediaBean.setAppName(appData.getAppName());
        mediaBean.setAppLink(appData.getOpenUrl());
        mediaBean.setOpenType(appData.getOpenType());
        mediaBean.setAdID(appData.getId());
        mediaBean.setMediaType(appData.getMediaType());
        mediaBean.setUpdateTime(appData.getUpdateTime());
        mediaBean.setAppSize(appData.getAppSize());
        mediaBean.setIdent(appData.getIdent());
        mediaBean.setShowNum(appData.getShowNum());
        mediaBean.setLocalImagePath(appData.getLocalImagePath());
        mediaBean.setTag(appData.getTag());

        return mediaBean;
    }

    /**
     * 用默认数据补充广告列表.
     * @param adMediaBeans 已有的广告列表
     * @return 补充后的广告列表.
     */
    private List<ADMediaBean> appendDefaultAds(List<ADMediaBean> adMediaBeans) {
        String ads = AdManagerPao.getDefaultSelfAdData("4");
        defaultAdList = new Gson().fromJson(ads, new TypeToken<List<DefaultDataBean>>() {
        }.getType());

        if (defaultAdList != null && defaultAdList.size() > 0) {
            releaseDefaultBlack();
            for (DefaultDataBean ad : defaultAdList) {
                String path = getDefaultImage(ad);
                // An image "a.png" becomes "res/img/xx/g/recommend/a.png", and a path that already
                // has the prefix is kept as it is.
                if (!path.startsWith("res/img/xx/g/recommend/")) {
                    path = "res/img/xx/g/recommend/" + path;
                }
                if (!isDefaultAdReady(ad, path)) {
                    continue;
                }
                if (TextUtils.isEmpty(ad.getLocalImagePath())) {
                    ad.setLocalImagePath(path);
                }
                // Defaults are keyed by the channel-appended app key, which is also the key
                // recorded in usedAppKeys.
                if (isKeyUnused(BusinessAdUtil.getAppKeyWithChannel(ad))) {
                    ADMediaBean mediaBean = toDefaultAdMediaBean(ad);
                    adMediaBeans.add(mediaBean);
                    // In single mode the loop stops after the first default added, without
                    // recording its key; isKeyUnused returns true in that mode anyway.
                    if (AdManagerPao.isMediaWelcomReOnlyOne()) {
                        break;
                    }
                    usedAppKeys.add(mediaBean.getAppKey());
                    // Checked only after an add, so the size counts ads passed in as well as the
                    // defaults added here.
                    if (4 == adMediaBeans.size()) {
                        break;
                    }
                }
            }
        }

        return adMediaBeans;
    }


    private void parseAds(String configJson) {
        List<AdDetailBean> adDataList = new Gson().fromJson(configJson, new TypeToken<List<AdDetailBean>>() {
        }.getType());

        for (AdDetailBean adData : adDataList) {
            // Filters short-circuit in order: canShowAd, then key not yet used, then shouldShow.
            if (!canShowAd(adData)
                    || !isKeyUnused(AdFilterUtil.getAdKey(adData))
                    || !shouldShow(adData)) {
                continue;
            }
            selectedAds.add(adData);
            usedAppKeys.add(AdFilterUtil.getAdKey(adData));
            // Single mode stops at the first accepted ad; the later parse of the default JSON may
            // add one more, but buildSingleResult reads only index 0.
            if (AdManagerPao.isMediaWelcomReOnlyOne()) {
                break;
            }
        }

    }

    @Override
    protected boolean isAdFileExists(AdDetailBean ad) {
        String path = getLocalPath(ad);
        if (BBFileUtil.checkFile(path)) {
            ad.setLocalImagePath(path);
            return true;
        }
        // The icon path is tried only when the network is active and App.writeSDCard is set;
        // otherwise the second check runs on the same local path.
        if (NetUtil.isNetActive() && App.writeSDCard) {
            String appKey = ApkUtil.dealPackageName(AdFilterUtil.getAdKey(ad));
            path = PathUtil.getIconPath(appKey);
        }
        if (BBFileUtil.checkFile(path)) {
            ad.setLocalImagePath(path);
            return true;
        }
        return false;
    }

    private boolean isKeyShown(String key) {
        return shownKeys != null
                && shownKeys.size() > 0
                && shownKeys.contains(key);
    }

    private boolean isKeyUnused(String key) {
        // In single mode every key counts as unused, so no de-duplication happens there.
        return AdManagerPao.isMediaWelcomReOnlyOne()
                || (usedAppKeys == null
                || usedAppKeys.size() <= 0
                || !usedAppKeys.contains(key));
    }

    /**
     * 加入缓存, 并记录已展示的 appKey.
     * @param ad 广告数据
     */
    private void addToCache(AdDetailBean ad) {
        if (assembledAdList != null && ad != null) {
            assembledAdList.add(ad);
            // A key is recorded only when it is non-empty and the ad is in time, so a
            // not-yet-started ad does not block a later in-time ad with the same key.
            if (shownKeys != null
                    && !TextUtils.isEmpty(AdFilterUtil.getAdKey(ad))
                    && AdFilterUtil.isInTime(ad)) {
                shownKeys.add(AdFilterUtil.getAdKey(ad));
            }
        }
    }

    @Override
    public String getEmptyValue() {
        // 临时存储广告图标数据的列表.
        List<ADMediaBean> buildMediaList = new ArrayList<>();

        String ads = AdManagerPao.getDefaultSelfAdData("4");
        defaultAdList = new Gson().fromJson(ads, new TypeToken<List<DefaultDataBean>>() {
        }.getType());
        if (defaultAdList != null && defaultAdList.size() > 0) {
            releaseDefaultBlack();
            for (DefaultDataBean ad : defaultAdList) {
                String path = getDefaultImage(ad);
                if (!path.startsWith("res/img/xx/g/recommend/")) {
                    path = "res/img/xx/g/recommend/" + path;
                }
                if (!isDefaultAdReady(ad, path)) {
                    continue;
                }
                if (TextUtils.isEmpty(ad.getLocalImagePath())) {
                    ad.setLocalImagePath(path);
                }
                ADMediaBean mediaBean = toDefaultAdMediaBean(ad);
                buildMediaList.add(mediaBean);
            }
            if (AdManagerPao.isMediaWelcomReOnlyOne()) {
                // Math.min keeps subList in range: with zero ready defaults this gives an empty
                // list, and with five it gives the first one.
                List<ADMediaBean> reOnlyOnes = buildMediaList.subList(0, Math.min(1, buildMediaList.size()));
                return new Gson().toJson(reOnlyOnes);
            }
            // Seven ready defaults give the first four; four or fewer are returned whole.
            if (buildMediaList.size() > 4) {
                List<ADMediaBean> adMediaBeans = buildMediaList.subList(0, 4);
                return new Gson().toJson(adMediaBeans);
            } else {
                return new Gson().toJson(buildMediaList);
            }
        }
        // An empty string is returned only when the default data parses to null or to an empty
        // list.
        return "";
    }

    @Override
    public void endRequestAdList() {
        super.endRequestAdList();
        // requested is cleared after the base reset, so it ends up false whatever the base class
        // sets.
        requested = false;
    }


}
