/*
 * Serves the self ads tagged as the exit screen. The flow matches the other list loaders: a
 * switch-gated assembleFromBean fills the common and age-specific lists, prepareAssembleList
 * prepares them, and startDownload pulls each image and then calls nextDownloadAd whether it
 * succeeded or failed. Reading goes through getLocalAdData and getFirstAvailableAd, which return
 * the first ad that can be shown, or an empty string. When nothing is available, getEmptyValue
 * rebuilds defaultAdList from the default self ad data for code "2" and returns the next default
 * ad. Every method defers to a Robust redirect first, when one is supported.
 */
package com.jalnoren.plugin.wemedia.ad;

import com.jalnoren.bean.AdDetailBean;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 退屏广告
 */
public class ShutdownAdLoader extends AdListLoader {
    /**
     * Static redirect consulted by each PatchProxy.proxy call; if it is unset, the bodies below
     * execute normally.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The fields are set before the base init receives "2", the same code getEmptyValue later
     * passes for default data.
     */
    public ShutdownAdLoader() {
        logTag = "退屏";
        sourceId = "shutdown/";
        super.init("2");
    }

    @Override
    public void assembleFromBean(DomesticDataBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "do(DomesticDataBean)", new Class[]{DomesticDataBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skips assembly when isShutdownAdEnabled is false, leaving the previous list values in
        // place rather than emptying them.
        if (isShutdownAdEnabled()) {
            allAgeAdList = filterAllAgeAds(bean.getCommon()); //全年龄广告
            algorithmAdList = filterAllAgeAds(bean.getSpecage()); //自身算法广告
        }
    }

    @Override
    public void prepareAssembleList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //处理全年与自身算法广告
        prepareAllAgeSelfAds();
        prepareOneAgeSelfAds();
    }

    @Override
    public void startDownload(AdDetailBean adDetailBean) {
        if (PatchProxy.proxy(new Object[]{adDetailBean}, this, changeQuickRedirect, false, "do(AdDetailBean)", new Class[]{AdDetailBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // onStart does nothing here; only success and failure move the chain on, and each of them
        // calls nextDownloadAd so one bad image does not block the rest.
        downloadImage(adDetailBean, new DownloadCallback() {
            @Override
            public void onStart(AdDetailBean adDetailBean) {

            }

            @Override
            public void onSuccess(AdDetailBean adDetailBean, BaseDownloadInfo downloadInfo) {
                if (PatchProxy.proxy(new Object[]{adDetailBean, downloadInfo}, this, changeQuickRedirect, false, "do(AdDetailBean,BaseDownloadInfo)", new Class[]{AdDetailBean.class, BaseDownloadInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.e(logTag, "图片下载完成 ＝ " + adDetailBean.getId());
                nextDownloadAd();
            }

            @Override
            public void onFail(AdDetailBean adDetailBean, BaseDownloadInfo failReason) {
                if (PatchProxy.proxy(new Object[]{adDetailBean, failReason}, this, changeQuickRedirect, false, "if(AdDetailBean,BaseDownloadInfo)", new Class[]{AdDetailBean.class, BaseDownloadInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.e(logTag, "图片下载失败");
                nextDownloadAd();
            }
        });
    }


    @Override
    public String getLocalAdData() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Gated by the same check as assembleFromBean, so a closed switch or a combined or super
        // build yields an empty string.
        if (isShutdownAdEnabled()) {
            return getFirstLocalAd();
        } else {
            return "";
        }
    }

    @Override
    public String getFirstAvailableAd(String json) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "if(String)", new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Walks the parsed array in order and stops at the first ad that passes canShowAd and
        // shouldShow. For a list [A, B] where only B passes, B's JSON is returned; if neither
        // passes, the result is empty.
        List<AdDetailBean> list = new Gson().fromJson(json, new TypeToken<List<AdDetailBean>>() {
        }.getType());
        for (AdDetailBean adDetailBean : list) {
            if (canShowAd(adDetailBean) && shouldShow(adDetailBean)) {
                return toAdJson(adDetailBean);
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
        // Each call reparses the default data and replaces defaultAdList before getNextDefaultAd
        // reads from it, so the list always reflects the latest stored defaults.
        String defaultAdData = AdManagerPao.getDefaultSelfAdData("2");
        defaultAdList = new Gson().fromJson(defaultAdData, new TypeToken<List<DefaultDataBean>>() {
        }.getType());
        return getNextDefaultAd();
    }

    @Override
    public void endRequestAdList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "class()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.endRequestAdList();
        // Reset after the base class's end-of-request handling, so requested is false when this
        // returns.
        requested = false;
    }

    /**
     * Returns false if any one check hits: a combined-transport build, the super app, or the
     * exit-screen media switch being off. It is consulted both when assembling and when reading
     * local data.
     */
    private boolean isShutdownAdEnabled() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "const()", new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        //超维版与超级版本地广告未打开或者退屏来源广告未打开，不解析json
        if (ApkUtil.isCombinedTransport()
                || ApkUtil.isSuperApp()
                || !AdManagerPao.isMediaShutDownOpen()
        ) {
            return false;
        }
        return true;
    }
}
