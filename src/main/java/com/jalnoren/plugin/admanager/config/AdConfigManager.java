/*
 * Fetches ad configuration from the server and hands it to an AdConfigCallback, with two static
 * fallbacks: fixed defaults chosen by channel and values cached through SpUtil. requestAdConfig
 * posts app and device details through the shared AdService and, when the answer's status is 1,
 * reads the first map in its data, passing the list under 17 to onBannerConfig and the list under
 * 1 to onInterstitialConfig. A bad status, empty data or a failed request reaches onError instead.
 * The manager is one lazily created instance, so concurrent requests share its callback field.
 */
package com.jalnoren.plugin.admanager.config;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigBean;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.admanager.api.AdServiceHolder;
import com.jalnoren.plugin.admanager.callback.AdConfigCallback;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 广告配置信息请求管理类
 */
public class AdConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private AdConfigCallback callback;

    /**
     * Holder is initialized only on the first getInstance call, and the JVM runs class
     * initialization once even when threads call it together, so one manager is built.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final AdConfigManager instance = new AdConfigManager();
    }

    public static AdConfigManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0],
                AdConfigManager.class);
        if (result.isSupported) {
            return (AdConfigManager) result.result;
        }
        return Holder.instance;
    }

    private AdConfigManager() {
    }

    /**
     * 获取默认的广告配置参数
     *
     * @return
     */
    public static AdConfigItemBean getDefaultConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "if()", new Class[0],
                AdConfigItemBean.class);
        if (result.isSupported) {
            return (AdConfigItemBean) result.result;
        }
        // Channel tests run in order and the first match wins; when isLY() is true only A023 is
        // checked, giving 12 and 7, and everything else gives 2 and 5.
        if (ApkUtil.isLY()) {
            if ("A023".equals(App.get().channel)) {
                return new AdConfigItemBean("12", "7");
            }
            return new AdConfigItemBean("2", "5");
        }
        // Outside isLY(), A016 gives 11 and 5, A017 gives 14 and 5 or 2 and 5 by
        // isCombinedTransport(), A023_SDK gives 0 and 7, A023 gives 12 and 7, and any other
        // channel, null included, gives 2 and 5.
        if ("A016".equals(App.get().channel)) {
            return new AdConfigItemBean("11", "5");
        }
        if ("A017".equals(App.get().channel)) {
            // 合体版使用合体版的广告模式
            if (ApkUtil.isCombinedTransport()) {
                return new AdConfigItemBean("14", "5");
            } else {
                return new AdConfigItemBean("2", "5");
            }
        }
        if ("A023_SDK".equals(App.get().channel)) {
            return new AdConfigItemBean("0", "7");
        }
        if ("A023".equals(App.get().channel)) {
            return new AdConfigItemBean("12", "7");
        }
        return new AdConfigItemBean("2", "5");
    }

    /**
     * 获取上次缓存的广告配置信息
     *
     * @return
     */
    public static AdConfigItemBean getCachedConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "for()",
                new Class[0], AdConfigItemBean.class);
        if (result.isSupported) {
            return (AdConfigItemBean) result.result;
        }
        // Each key falls back on its own, so with nothing stored the result is adType 0,
        // adPriority 5, and empty strings for the insert and splash times.
        String adType = SpUtil.getString("SU_AT", "0");
        String adPriority = SpUtil.getString("SU_AF", "5");
        String adInsertTime = SpUtil.getString("SU_AI", "");
        String adSplashShowTime = SpUtil.getString("SU_UI", "");
        return new AdConfigItemBean(adType, adPriority, adInsertTime, adSplashShowTime);
    }

    /**
     * 请求广告配置信息
     *
     * @param callback
     */
    public void requestAdConfig(final AdConfigCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "do(a)",
                new Class[]{AdConfigCallback.class}, void.class).isSupported) {
            return;
        }
        // Stored so applyBannerConfig and applyInterstitialConfig can reach it; each answer sets
        // it back to its own request's callback, so a second request in flight takes nothing over.
        this.callback = callback;
        // 请求地址
        String url = UrlUtil.getAdConfigUrl();
        // 包名
        String appKey = App.get().packName;
        // 渠道号
        String channel = App.get().channel;
        // 版本号
        String versionCode = "" + App.get().versionCode;
        // 语言
        String language = "" + UIUtil.getLanguageInt();
        // 制造商
        String manufacturer = UIUtil.getDeviceManufacturer();
        // 请求的平台
        String platform = "2";
        LogUtil.ad("request ad config", 2);
        // Arguments follow postAdConfig's parameter order, where versionCode comes before channel;
        // swapping them would send each value under the other's field name.
        AdServiceHolder.getAdService()
                .postAdConfig(url, platform, appKey, versionCode, channel, language, manufacturer)
                .enqueue(new BBCallback<AdConfigBean>() {
                    @Override
                    public void onSuccess(Call<AdConfigBean> call, Response<AdConfigBean> response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false,
                                "onSuccess(Call,Response)", new Class[]{Call.class, Response.class}, void.class).isSupported) {
                            return;
                        }
                        LogUtil.t("requestAdConfig onSuccess");
                        AdConfigManager.this.callback = callback;
                        AdConfigBean body = response.body();
                        // Only status 1 counts as success; any other value, null included, ends in
                        // onError.
                        if ("1".equals(body.getStatus())) {
                            LogUtil.ad(new Gson().toJson(body, AdConfigBean.class), 2);
                            // Only the first map in data is read; any later entries are ignored.
                            if (body.getData() != null && !body.getData()
                                    .isEmpty()) {
                                List<AdConfigItemBean> bannerConfigList = body.getData()
                                        .get(0)
                                        .get("17");
                                // An absent or empty banner list reports onError but does not stop
                                // the interstitial step, so the callback can get onError followed
                                // by onInterstitialConfig.
                                if (bannerConfigList != null && !bannerConfigList.isEmpty()) {
                                    applyBannerConfig(bannerConfigList);
                                } else {
                                    callback.onError("response banner data empty");
                                }
                                List<AdConfigItemBean> interstitialConfigList = body.getData()
                                        .get(0)
                                        .get("1");
                                // Passed on without a null or empty check, so onInterstitialConfig
                                // receives null when the map has no key 1.
                                applyInterstitialConfig(interstitialConfigList);
                            } else {
                                callback.onError("response data empty");
                            }
                        } else {
                            callback.onError("response code error");
                        }
                    }

                    @Override
                    public void onFail(String errorInfo) {
                        if (PatchProxy.proxy(new Object[]{errorInfo}, this, changeQuickRedirect, false, "onFail(String)",
                                new Class[]{String.class}, void.class).isSupported) {
                            return;
                        }
                        LogUtil.t("requestAdConfig onFail");
                        // Every transport failure reaches the callback as the same message;
                        // errorInfo is only logged through PatchProxy's argument array and not
                        // forwarded.
                        callback.onError("request ad fail");
                    }
                });
    }

    /**
     * Calls through the callback field, not a parameter; onSuccess sets that field just before
     * calling, so it matches the request being answered.
     */
    private void applyBannerConfig(List<AdConfigItemBean> bannerConfigList) {
        if (PatchProxy.proxy(new Object[]{bannerConfigList}, this, changeQuickRedirect, false, "if(List)", new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        callback.onBannerConfig(bannerConfigList);
    }

    private void applyInterstitialConfig(List<AdConfigItemBean> interstitialConfigList) {
        if (PatchProxy.proxy(new Object[]{interstitialConfigList}, this, changeQuickRedirect, false, "do(List)", new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        // Same field as applyBannerConfig, so both lists from one answer reach the same callback.
        callback.onInterstitialConfig(interstitialConfigList);
    }

}
