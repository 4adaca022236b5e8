/*
 * Serves startup-screen ads from two sources. assembleFromBean can fill a third-party list and the
 * self ad lists, each behind its own switch, and prepareAssembleList prepares all three.
 * getLocalAdData prefers third-party data stored under adKey, then falls back to a placeholder
 * third-party JSON when the open screen is ready, or to the first local self ad otherwise.
 * getFirstAvailableAd records an ad chosen through the install path in pendingAd, which
 * getOpenUrl, getAdId and getSystemBrowser read. The image accessors choose the vertical or
 * regular image from App.get().isScreenVertical, and download callbacks send analytics events for
 * ads that BusinessAdUtil.isAd accepts.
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
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 开屏广告
 */
public class StartupAdLoader extends AdListLoader {
    /**
     * Robust checks this static redirect at the top of each method; when it is unset, the original
     * code runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sets the tag and source prefix first, then calls the base init with "1", the same code
     * getEmptyValue uses for default data.
     */
    public StartupAdLoader() {
        logTag = "开屏";
        sourceId = "startup/";
        super.init("1");
    }

    @Override
    public void assembleFromBean(DomesticDataBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "do(DomesticDataBean)", new Class[]{DomesticDataBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The two gates are independent: the third-party list depends on the startup ad switch and
        // the channel check, and the self lists depend on isStartupAdEnabled. So either, both, or
        // neither may be filled, and any list whose gate is closed keeps its earlier value.
        if (AdManagerPao.isAdStartUpOpen() && !ApkUtil.isDomesticChannelInternationalApp()) {
            adList = filterValidAds(bean.getAd()); //三方广告
        }
        if (isStartupAdEnabled()) {
            allAgeAdList = filterAllAgeAds(bean.getCommon()); //全年龄广告
            algorithmAdList = filterAllAgeAds(bean.getSpecage()); //自身算法广告
        }
    }

    /**
     * 是否加载自身开屏广告
     */
    private boolean isStartupAdEnabled() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "short()", new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (ApkUtil.isCombinedTransport()
                || ApkUtil.isSuperApp()
                || !AdManagerPao.isMediaStartUpOpen()
        ) {
            // Any one of a combined-transport build, the super app, or the media startup switch
            // being off disables self startup ads.
            return false;
        }
        return true;
    }

    @Override
    public void prepareAssembleList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        //处理三方广告
        filterAdList();

        //处理全年与自身算法广告
        prepareAllAgeSelfAds();
        prepareOneAgeSelfAds();

    }

    @Override
    public void startDownload(AdDetailBean adDetailBean) {
        if (PatchProxy.proxy(new Object[]{adDetailBean}, this, changeQuickRedirect, false, "do(AdDetailBean)", new Class[]{AdDetailBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Tracking is split across the callbacks: onStart sends the third-party show event and
        // onSuccess sends the self show event, both only for ads that BusinessAdUtil.isAd accepts.
        // Success and failure both call nextDownloadAd so the chain keeps moving.
        downloadImage(adDetailBean, new DownloadCallback() {
            @Override
            public void onStart(AdDetailBean adDetailBean) {
                if (PatchProxy.proxy(new Object[]{adDetailBean}, this, changeQuickRedirect, false, "do(AdDetailBean)", new Class[]{AdDetailBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                trackAdShow(adDetailBean);
            }

            @Override
            public void onSuccess(AdDetailBean adDetailBean, BaseDownloadInfo downloadInfo) {
                if (PatchProxy.proxy(new Object[]{adDetailBean, downloadInfo}, this, changeQuickRedirect, false, "do(AdDetailBean,BaseDownloadInfo)", new Class[]{AdDetailBean.class, BaseDownloadInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                trackSelfAdShow(adDetailBean);
                nextDownloadAd();
            }

            @Override
            public void onFail(AdDetailBean adDetailBean, BaseDownloadInfo failReason) {
                if (PatchProxy.proxy(new Object[]{adDetailBean, failReason}, this, changeQuickRedirect, false, "if(AdDetailBean,BaseDownloadInfo)", new Class[]{AdDetailBean.class, BaseDownloadInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                nextDownloadAd();
            }
        });
    }

    @Override
    public String getImageLink(AdDetailBean adBean) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{adBean}, this, changeQuickRedirect, false, "break(AdDetailBean)", new Class[]{AdDetailBean.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String image;
        // Orientation decides the field: on a vertical screen only getVerticalImage is used, even
        // if it is empty and a regular image exists.
        if (App.get().isScreenVertical) {
            image = adBean.getVerticalImage();
        } else {
            image = adBean.getImage();
        }
        return image;
    }

    @Override
    public String getLocalAdData() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        LogUtil.e(logTag, "=== getLocalApkData ===");
        // Stored third-party data wins only when the same gate as assembleFromBean is open and the
        // stored string is non-empty. An empty or null result falls through to getOpenScreenData.
        if (AdManagerPao.isAdStartUpOpen() && !ApkUtil.isDomesticChannelInternationalApp()) {
            String result = getPrivateData(adKey);
            LogUtil.e(logTag, "getAdData === " + result);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return getOpenScreenData();
    }

    /**
     * 根据开屏是否就绪获取对应的广告
     */
    private String getOpenScreenData() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "super()", new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String result = null;
        // When the open screen is ready, a placeholder marking a third-party ad is returned
        // instead of any self ad.
        if (AdManagerPao.isOpenScreenReady()) {
            result = getThirdPartyAdData();
        } else {
            result = getMediaAdData();
        }
        return result;
    }

    private String getThirdPartyAdData() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "throw()", new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        //传一个三方广告类型的空对象
        ADMediaBean media = new ADMediaBean();
        media.setAdType("thirdad");
        String json = new Gson().toJson(media);
        LogUtil.e(logTag, "str = " + json);
        return json;
    }

    /**
     * 处理全年与自身算法广告
     */
    private String getMediaAdData() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "while()", new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        //根据条件加载首条广告
        if (isStartupAdEnabled()) {
            // Self ads load only when isStartupAdEnabled allows; otherwise an empty string is
            // returned.
            return getFirstLocalAd();
        }
        return "";
    }

    /**
     * 获取待展示广告的打开链接
     */
    public String getOpenUrl() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "const()", new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // pendingAd is set in getFirstAvailableAd when an ad is taken through the install branch.
        // Until then, this and the two getters below return an empty string.
        if (null != pendingAd) {
            return pendingAd.getOpenUrl();
        }
        return "";
    }

    /**
     * 统计三方广告展示数
     */
    final void trackAdShow(AdDetailBean adDetailBean) {
        if (PatchProxy.proxy(new Object[]{adDetailBean}, this, changeQuickRedirect, false, "float(AdDetailBean)", new Class[]{AdDetailBean.class}, Void.TYPE).isSupported) {
            return;
        }
        //原生广告或者官网广告进行自己数据统计
        if (BusinessAdUtil.isAd(adDetailBean.getAdType())) {
            sendAdShowEvent(adDetailBean);
        }
    }

    /**
     * 统计三方需要统计的点
     */
    private void sendAdShowEvent(AdDetailBean adDetailBean) {
        if (PatchProxy.proxy(new Object[]{adDetailBean}, this, changeQuickRedirect, false, "short(AdDetailBean)", new Class[]{AdDetailBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The event carries the ad's open type as a string together with its id.
        UmengAnalytics.get().sendEventWithMap("81213C15B554E6CA6AA62181F02590DA", BusinessAdUtil.getOpenTypeString(adDetailBean.getOpenType()), adDetailBean.getId());
    }

    /**
     * 自身立即展示需要统计的点
     */
    final void trackSelfAdShow(AdDetailBean adDetailBean) {
        if (PatchProxy.proxy(new Object[]{adDetailBean}, this, changeQuickRedirect, false, "super(AdDetailBean)", new Class[]{AdDetailBean.class}, Void.TYPE).isSupported) {
            return;
        }
        //原生广告或者官网广告进行自己数据统计
        if (BusinessAdUtil.isAd(adDetailBean.getAdType())) {
            sendSelfAdShowEvent(adDetailBean);
        }
    }

    // 自身立即展示
    private void sendSelfAdShowEvent(AdDetailBean adDetailBean) {
        if (PatchProxy.proxy(new Object[]{adDetailBean}, this, changeQuickRedirect, false, "throw(AdDetailBean)", new Class[]{AdDetailBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same payload shape as the third-party event, open type string and id, under a different
        // event key.
        UmengAnalytics.get().sendEventWithMap("5CF41279B210AA7EEF97EBEED44C028A", BusinessAdUtil.getOpenTypeString(adDetailBean.getOpenType()), adDetailBean.getId());
    }

    /**
     * 获取待展示广告的id，供统计使用
     */
    public String getAdId() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "final()", new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (null != pendingAd) {
            return pendingAd.getId();
        }
        return "";
    }

    /**
     * 获取待展示广告是否使用系统浏览器打开
     */
    public String getSystemBrowser() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "float()", new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (null != pendingAd) {
            return pendingAd.getIsSystemBrowser();
        }
        return "";
    }

    @Override
    public String getFirstAvailableAd(String json) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "if(String)", new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        List<AdDetailBean> list = new Gson().fromJson(json, new TypeToken<List<AdDetailBean>>() {
        }.getType());
        for (AdDetailBean adDetailBean : list) {
            // Ads failing canShowAd are skipped before any other check.
            if (!canShowAd(adDetailBean)) {
                continue;
            }
            // Only this branch sets pendingAd and updates the show count. Self and non-self ads
            // returned further down leave both untouched.
            if (isAdShowable(adDetailBean) && needsInstall(adDetailBean)) {
                pendingAd = adDetailBean;
                updateShowNum(pendingAd);
                return toAdJson(adDetailBean);
            }
            // Self ads need shouldShow; any other type is returned only while Wi-Fi is active. For
            // example, with [A non-self, B self], Wi-Fi off and neither on the install path, A is
            // skipped and B is returned if shouldShow accepts it.
            if (BusinessAdUtil.isSelfAd(adDetailBean.getAdType())) {
                if (shouldShow(adDetailBean)) {
                    return toAdJson(adDetailBean);
                }
            } else {
                if (NetUtil.isWiFiActive()) {
                    return toAdJson(adDetailBean);
                }
            }
        }
        return "";
    }

    @Override
    public String getEmptyValue() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "this()", new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Reparses the default data for code "1" on every call, replacing defaultAdList before
        // getNextDefaultAd picks from it.
        String defaultAdData = AdManagerPao.getDefaultSelfAdData("1");
        defaultAdList = new Gson().fromJson(defaultAdData, new TypeToken<List<DefaultDataBean>>() {
        }.getType());
        return getNextDefaultAd();
    }

    @Override
    public String getDefaultImage(DefaultDataBean defaultBean) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{defaultBean}, this, changeQuickRedirect, false, "if(DefaultDataBean)", new Class[]{DefaultDataBean.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String image;
        // Picks between the vertical and regular default image by the same orientation flag as the
        // ad image getters.
        if (App.get().isScreenVertical) {
            image = defaultBean.getVerticalImage();
        } else {
            image = defaultBean.getImage();
        }
        return image;
    }

    @Override
    public String getImageUrl(AdDetailBean adDetailBean) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{adDetailBean}, this, changeQuickRedirect, false, "new(AdDetailBean)", new Class[]{AdDetailBean.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String imageUrl;
        // Uses the same orientation rule as getImageLink, so both return the same field for a
        // given ad.
        if (App.get().isScreenVertical) {
            imageUrl = adDetailBean.getVerticalImage();
        } else {
            imageUrl = adDetailBean.getImage();
        }

        return imageUrl;
    }

    @Override
    public boolean hasImage(AdDetailBean adDetailBean) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{adDetailBean}, this, changeQuickRedirect, false, "long(AdDetailBean)", new Class[]{AdDetailBean.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        boolean hasImage;
        // Checks only the field for the current orientation. A vertical screen with just a regular
        // image reports false, which keeps this consistent with the URL getImageUrl would return.
        if (App.get().isScreenVertical) {
            hasImage = !TextUtils.isEmpty(adDetailBean.getVerticalImage());
        } else {
            hasImage = !TextUtils.isEmpty(adDetailBean.getImage());
        }
        return hasImage;
    }
}
