/*
 * Loads and serves a set of self ads. When the build and the media switch allow it,
 * assembleFromBean filters the common and age-specific lists from the server bean.
 * prepareAssembleList then prepares both lists, and startDownload fetches each image, moving on to
 * the next ad after every download. getLocalAdData and getFirstAvailableAd return the first stored
 * ad that passes canShowAd and shouldShow, as JSON, or an empty string. isMvAdEnabled gates both
 * assembling and reading. Each method first asks Robust's PatchProxy whether a replacement handles
 * the call, and if so it returns that result.
 */
package com.jalnoren.plugin.wemedia.ad;

import com.jalnoren.bean.AdDetailBean;
import com.jalnoren.bean.BaseDownloadInfo;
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
 * mv推荐广告
 */
public class MvAdLoader extends AdListLoader {
    /**
     * Robust reads this static field in every PatchProxy.proxy call below; while it holds no
     * redirect, the original method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigns the log tag and source prefix before passing "22" to the base init, so both fields
     * are already set when init runs.
     */
    public MvAdLoader() {
        logTag = "mv推荐";
        sourceId = "mvre/";
        super.init("22");
    }

    @Override
    public void assembleFromBean(DomesticDataBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "do(DomesticDataBean)", new Class[]{DomesticDataBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both server lists go through filterAllAgeAds. When the gate is closed nothing is cleared
        // here, so the list fields keep whatever they held before.
        if (isMvAdEnabled()) {
            allAgeAdList = filterAllAgeAds(bean.getCommon());
            algorithmAdList = filterAllAgeAds(bean.getSpecage());
        }
    }

    /**
     * 只有加载本地广告时才会解析 json
     */
    private boolean isMvAdEnabled() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "const()", new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        //超维版与超级版本地广告未打开或者媒体来源mv重推未打开，不解析json
        if (ApkUtil.isCombinedTransport()
                || ApkUtil.isSuperApp()
                || !AdManagerPao.isMediaMvReOpen()) {
            return false;
        }
        // Reached only when all three checks fail, for example a regular build with the mv switch
        // on.
        return true;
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
        LogUtil.e(logTag, "文件不存在");
        // Both onSuccess and onFail call nextDownloadAd, so the chain advances either way and one
        // failed image does not stop the ads after it.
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
        // Uses the same gate as assembleFromBean, so a disabled source returns an empty string
        // instead of a stored ad.
        if (isMvAdEnabled()) {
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
        // Parses the stored JSON array and returns the first ad that passes both checks, converted
        // with toAdJson. Array order sets priority, and if no ad matches the result is an empty
        // string.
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
    public void endRequestAdList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "class()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.endRequestAdList();
        // Cleared after the base class finishes its own end-of-request work, so the flag reads
        // false once the round is over.
        requested = false;
    }
}
