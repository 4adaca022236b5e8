/*
 * Builds the ad list for one ad slot and serves it back as JSON. On the assembly side,
 * assembleFromBean takes the common and age-specific lists from server data when the slot switch
 * is open. fillAdsByType then picks ads into assembledAdList within their time windows and count
 * limits, and startDownload fetches their images one after another. On the read side,
 * getLocalAdData parses the saved lists into adBeans, skipping repeated app keys. It then emits
 * one entry in single-image mode or up to four otherwise, topping up with default ads.
 * getEmptyValue builds the same JSON shape from default ads alone.
 */
package com.jalnoren.plugin.wemedia.ad;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.AdDetailBean;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugin.wemedia.filter.AdFilterUtil;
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
 * 描述：左下角
 */
public class WelcomeAdLoader extends AdListLoader {

    /**
     * Ads that passed parseAds in the current loadAdList call, with first-list entries ahead of
     * second-list ones; buildSingleResult and buildMultiResult read it.
     */
    private List<AdDetailBean> adBeans;
    /**
     * App keys recorded by addToCache during one assembly pass; null until prepareAssembleList
     * first runs, which isKeyShown and addToCache both tolerate.
     */
    private List<String> shownAppKeys;
    /**
     * App keys already placed in the result of one loadAdList call; parseAds and appendDefaultAds
     * share it so a default ad cannot repeat a key already chosen, except in single-image mode
     * where isKeyUnused ignores it.
     */
    private List<String> usedAppKeys;

    /**
     * Sets the fields inherited from AdListLoader before super.init runs, so they already hold
     * these values during init.
     */
    public WelcomeAdLoader() {
        logTag = "左下角";
        sourceId = "welcomere/";
        super.init("4");
    }


    @Override
    public void assembleFromBean(DomesticDataBean dataBean) {
        // With the switch off nothing is assigned, so both lists keep whatever they held before.
        if (AdManagerPao.isMediaWelcomReOpen()) {
            allAgeAdList = filterAllAgeAds(dataBean.getCommon());
            algorithmAdList = filterAllAgeAds(dataBean.getSpecage());
        }
    }

    @Override
    public void prepareAssembleList() {
        // Reset each pass so duplicate keys are judged only against ads added in this pass.
        shownAppKeys = new ArrayList<>();

        prepareAllAgeSelfAds();
        prepareOneAgeSelfAds();
    }

    @Override
    public void startDownload(AdDetailBean adBean) {
        // Success and failure both call nextDownloadAd, so one failed image does not stall the
        // rest of the queue.
        downloadImage(adBean, new DownloadCallback() {

            @Override
            public void onStart(AdDetailBean adBean) {
                LogUtil.e(logTag, "图片开始下载 ＝ " + adBean.getId());
                LogUtil.e(logTag, "图片开始下载 ＝ " + adBean.getImage());
            }

            @Override
            public void onSuccess(AdDetailBean adBean, BaseDownloadInfo downloadInfo) {
                LogUtil.e(logTag, "图片下载完成 ＝ " + adBean.getId());
                nextDownloadAd();
            }

            @Override
            public void onFail(AdDetailBean adBean, BaseDownloadInfo downloadInfo) {
                LogUtil.e(logTag, "图片下载失败");
                nextDownloadAd();
            }
        });
    }


    @Override
    public void fillAdsByType(List<AdDetailBean> adDetailBeans, String type) {
        // An ad is cached if it is running now and under adLimit, or not yet started and under
        // defaultLimit, and its key is not already shown; ended ads match neither branch. Example:
        // adLimit 2 with three running ads of distinct keys caches the first two; the third is
        // skipped.
        for (AdDetailBean adBean : adDetailBeans) {
            if (isListFull()) {
                break;
            }
            // The type is set before the checks, so skipped ads are tagged too.
            adBean.setAdType(type);
            boolean isAddedApp = isKeyShown(AdFilterUtil.getAdKey(adBean));
            if (BusinessAdUtil.inTime(adBean.getStartTime(), adBean.getEndTime()) //开始和结束之间
                    && adAddedCount < adLimit
                    && !isAddedApp) { //未被使用过
                adAddedCount++;
                addToCache(adBean);
            } else if (BusinessAdUtil.notStarted(adBean.getStartTime()) //未开始
                    && defaultAddedCount < defaultLimit
                    && !isAddedApp) {
                // Not-yet-started ads are still cached, counted separately against defaultLimit.
                LogUtil.e(logTag, "未开始 ident==" + adBean.getIdent());
                defaultAddedCount++;
                addToCache(adBean);
            }

        }
    }

    //获取缓存信息
    @Override
    public String getLocalAdData() {
        // A closed switch yields an empty string, not an empty JSON array.
        if (AdManagerPao.isMediaWelcomReOpen()) {
            String result = loadAdList();
            LogUtil.e(logTag, "获取数据 == " + result);
            return result;
        }
        return "";
    }

    private String loadAdList() {
        adBeans = new ArrayList<>();
        usedAppKeys = new ArrayList<>();
        // The first list is parsed first so its ads take earlier positions and claim their keys
        // before the second list.
        String firstList = getSavedData(firstSelfAdKey);
        if (!TextUtils.isEmpty(firstList)) {
            parseAds(firstList);
        }
        String sList = getSavedData(selfAdKey);
        // The second list is skipped when getAgeForAd returns "0"; the first list is always read.
        if (!TextUtils.equals("0", getAgeForAd())) {
            if (!TextUtils.isEmpty(sList)) {
                parseAds(sList);
            }
        }

        return buildResult();
    }

    private String buildResult() {
        if (AdManagerPao.isMediaWelcomReOnlyOne()) { //只有一张图
            return buildSingleResult();
        } else {
            return buildMultiResult();
        }
    }

    private String buildSingleResult() {
        List<ADMediaBean> mediaBeans = new ArrayList<>();
        if (adBeans != null && !adBeans.isEmpty()) {
            // Only the first parsed ad is used; defaults are consulted only when no ad passed.
            mediaBeans.add(toAdMediaBean(adBeans.get(0)));
            return new Gson().toJson(mediaBeans);
        }
        return new Gson().toJson(appendDefaultAds(mediaBeans));
    }

    private String buildMultiResult() {
        List<ADMediaBean> mediaBeans = new ArrayList<>();
        if (adBeans != null && adBeans.size() > 0) {
            for (AdDetailBean adBean : adBeans) {
                ADMediaBean mediaBean = toAdMediaBean(adBean);
                mediaBeans.add(mediaBean);
            }
        }
        // Four or more parsed ads are cut to four; fewer are topped up with defaults. Example: two
        // parsed ads lead appendDefaultAds to add at most two defaults.
        if (mediaBeans.size() >= 4) {
            List<ADMediaBean> result = mediaBeans.subList(0, 4);
            return new Gson().toJson(result);
        }
        return new Gson().toJson(appendDefaultAds(mediaBeans));
    }

    /**
     * 转存 AdBean
     */
    @Override
    public ADMediaBean toAdMediaBean(AdDetailBean bean) {
        // Null in gives null out.
        if (bean == null) {
            return null;
        }
        ADMediaBean adMediaBean = new ADMediaBean();

        adMediaBean.setAdType(bean.getAdType());
        adMediaBean.setMediaAge(bean.getMediaAge());
        adMediaBean.setVertiserId(bean.getVertiserId());
        // The key comes from AdFilterUtil.getAdKey, the same key used for deduplication elsewhere
        // in this class.
        adMediaBean.setAppKey(AdFilterUtil.getAdKey(bean));

        adMediaBean.setAppName(bean.getAppName());
        adMediaBean.setAppLink(bean.getOpenUrl());
        adMediaBean.setOpenType(bean.getOpenType());
        adMediaBean.setAdID(bean.getId());
        adMediaBean.setMediaType(bean.getMediaType());
        adMediaBean.setUpdateTime(bean.getUpdateTime());
        adMediaBean.setAppSize(bean.getAppSize());
        adMediaBean.setIdent(bean.getIdent());
        adMediaBean.setShowNum(bean.getShowNum());
        adMediaBean.setLocalImagePath(bean.getLocalImagePath());
        adMediaBean.setTag(bean.getTag());
        return adMediaBean;
    }

    /**
     * 展示默认
     */
    private List<ADMediaBean> appendDefaultAds(List<ADMediaBean> mediaBeans) {
        // Replaces the inherited defaultAdList each call; a null or empty result skips the loop
        // and returns the list unchanged.
        String json = AdManagerPao.getDefaultSelfAdData("4");
        defaultAdList = new Gson().fromJson(json, new TypeToken<List<DefaultDataBean>>() {
        }.getType());
        if (defaultAdList != null && defaultAdList.size() > 0) {
            releaseDefaultBlack();
            for (DefaultDataBean bean : defaultAdList) {
                String path = getDefaultImage(bean);
                // Relative paths get the fixed resource prefix; already prefixed paths are left
                // alone so the prefix is not doubled.
                if (!path.startsWith("res/img/xx/g/recommend/")) {
                    path = "res/img/xx/g/recommend/" + path;
                }
                if (isDefaultAdReady(bean, path)) {
                    // An existing local path is kept; the built path only fills a blank one.
                    if (TextUtils.isEmpty(bean.getLocalImagePath())) {
                        bean.setLocalImagePath(path);
                    }
                    // Defaults are deduplicated by BusinessAdUtil.getAppKeyWithChannel, checked
                    // against keys recorded by parseAds and earlier defaults.
                    if (isKeyUnused(BusinessAdUtil.getAppKeyWithChannel(bean))) {
                        ADMediaBean mediaBean = toDefaultAdMediaBean(bean);
                        mediaBeans.add(mediaBean);
                        if (AdManagerPao.isMediaWelcomReOnlyOne()) {
                            break;
                        }
                        // In single-image mode the loop breaks before this line, so usedAppKeys is
                        // left untouched there; isKeyUnused ignores it in that mode anyway.
                        usedAppKeys.add(mediaBean.getAppKey());
                        // Counts parsed ads too, so three parsed ads allow only one default.
                        if (4 == mediaBeans.size()) {
                            break;
                        }
                    }
                }
            }
        }
        return mediaBeans;
    }

    /**
     * 解析缓存数据并筛选可展示的广告
     */
    private void parseAds(String json) {
        List<AdDetailBean> adList = new Gson().fromJson(json, new TypeToken<List<AdDetailBean>>() {
        }.getType());
        // Filters run in order: canShowAd, then key not yet used, then shouldShow; only a bean
        // passing all three is kept and its key recorded.
        for (AdDetailBean bean : adList) {
            if (!canShowAd(bean)) continue;
            if (!isKeyUnused(AdFilterUtil.getAdKey(bean))) continue;
            if (!shouldShow(bean)) continue;
            adBeans.add(bean);
            usedAppKeys.add(AdFilterUtil.getAdKey(bean));
            // Single-image mode keeps only the first ad that passes; a second parseAds call
            // can still add one more, but buildSingleResult reads only index 0.
            if (AdManagerPao.isMediaWelcomReOnlyOne()) {
                break;
            }
        }
    }

    /**
     * 获取下载在本地的文件路径
     */
    @Override
    protected boolean isAdFileExists(AdDetailBean adDetailBean) {
        boolean result = false;
        // Tries the path from getLocalPath first; if that file is missing and the network is
        // active with external writes allowed, it retries with the external icon path built from
        // the ad key, otherwise it rechecks the same path. A found path is stored on the bean.
        String iconPath = getLocalPath(adDetailBean);
        if (BBFileUtil.checkFile(iconPath)) {
            adDetailBean.setLocalImagePath(iconPath);
            result = true;
        } else {
            if (NetUtil.isNetActive() && App.writeSDCard) {//如果网络可用且允许写入外存储，则取外置存储路径
                iconPath = PathUtil.getIconPath(ApkUtil.dealPackageName(AdFilterUtil.getAdKey(adDetailBean)));
            }
            if (BBFileUtil.checkFile(iconPath)) {
                adDetailBean.setLocalImagePath(iconPath);
                result = true;
            }
        }
        return result;

    }

    /**
     * 是否已展示过该应用
     */
    private boolean isKeyShown(String key) {
        boolean result = false;
        // A null or empty list means nothing has been shown yet.
        if (shownAppKeys != null && shownAppKeys.size() > 0) {
            result = shownAppKeys.contains(key);
        }
        return result;
    }

    private boolean isKeyUnused(String localKey) {
        // Single-image mode treats every key as unused.
        if (AdManagerPao.isMediaWelcomReOnlyOne()) return true;
        if (usedAppKeys != null && usedAppKeys.size() > 0 && usedAppKeys.contains(localKey)) {
            return false;
        }
        return true;
    }

    /**
     * 加入组装列表并记录已展示的应用
     */
    private void addToCache(AdDetailBean bean) {
        // A null list or bean is ignored.
        if (assembledAdList != null && bean != null) {
            assembledAdList.add(bean);

            if (!(shownAppKeys == null || TextUtils.isEmpty(AdFilterUtil.getAdKey(bean)))) {
                // Only non-empty keys that pass AdFilterUtil.isInTime are recorded, so an ad
                // failing that check is listed but does not block later ads with the same key.
                if (AdFilterUtil.isInTime(bean)) {
                    shownAppKeys.add(AdFilterUtil.getAdKey(bean));
                }
            }
        }
    }

    @Override
    public String getEmptyValue() {
        // Unlike appendDefaultAds, no key deduplication is done: every ready default is collected,
        // then trimmed afterwards.
        List<ADMediaBean> mediaBeans = new ArrayList<>();
        String json = AdManagerPao.getDefaultSelfAdData("4");
        defaultAdList = new Gson().fromJson(json, new TypeToken<List<DefaultDataBean>>() {
        }.getType());
        if (defaultAdList != null && defaultAdList.size() > 0) {
            releaseDefaultBlack();
            for (DefaultDataBean bean : defaultAdList) {
                String path = getDefaultImage(bean);
                if (!path.startsWith("res/img/xx/g/recommend/")) {
                    path = "res/img/xx/g/recommend/" + path;
                }
                if (isDefaultAdReady(bean, path)) {
                    if (TextUtils.isEmpty(bean.getLocalImagePath())) {
                        bean.setLocalImagePath(path);
                    }
                    ADMediaBean mediaBean = toDefaultAdMediaBean(bean);
                    mediaBeans.add(mediaBean);
                }
            }
            // Single-image mode keeps only the first entry; an empty list falls through and
            // serializes as an empty array.
            if (AdManagerPao.isMediaWelcomReOnlyOne() && !mediaBeans.isEmpty()) {
                List<ADMediaBean> result = mediaBeans.subList(0, 1);
                return new Gson().toJson(result);
            } else if (mediaBeans.size() > 4) {
                List<ADMediaBean> result = mediaBeans.subList(0, 4);
                return new Gson().toJson(result);
            }
            return new Gson().toJson(mediaBeans);
        }
        // An empty string is returned only when no default list could be parsed.
        return "";
    }

    @Override
    public void endRequestAdList() {
        // The parent's end steps run first, then requested is cleared.
        super.endRequestAdList();
        requested = false;
    }
}
