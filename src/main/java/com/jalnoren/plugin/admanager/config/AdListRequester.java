/*
 * Fetches the ad list for one ad type from the JSON endpoint, in a domestic or a Google variant,
 * and routes the outcome. A status of 1 hands the parsed data to BBAdSystemPao or GoogleAdPao.
 * Status 0, any other status, a parse error or a transport failure each report a failure code and
 * fall back to local ad data through handleLocalAdData. Reports go to Aiolos on international
 * builds and to Umeng otherwise, and the Umeng path drops any event without an ad type.
 */
package com.jalnoren.plugin.admanager.config;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.AppGlobal;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.bean.GoogleDataBean;
import com.jalnoren.plugin.admanager.api.AdServiceHolder;
import com.jalnoren.plugin.admanager.bean.RequestGoogleJsonBean;
import com.jalnoren.plugin.admanager.bean.RequestJsonBean;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.UserUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description 广告数据请求
 */
public class AdListRequester {

    /**
     * Lazy holder: the instance is built on the first getInstance call, and class initialisation
     * guarantees it is built only once.
     */
    private static class InstanceHolder {
        private static final AdListRequester INSTANCE = new AdListRequester();
    }

    private AdListRequester() {
    }

    public static AdListRequester getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取国内渠道广告列表数据
     */
    public void requestDomesticAdList(final String adType) {
        // Without an active network nothing happens at all: no request event, no stored age and no
        // local fallback.
        if (!NetUtil.isNetActive()) {
            return;
        }
        // Saves the age used for self ads under a per-type key before the request, e.g. adType
        // "banner" gives the key "banner_ad_age".
        AppGlobal.setString(adType + "_ad_age", UserUtil.getAge4SelfAd());
        reportRequest(adType);
        // The call is asynchronous, so every branch below runs in the callback after this method
        // has returned.
        AdServiceHolder.getStringAdService().postAdType(UrlUtil.getUrl4Json(), adType).enqueue(new BBCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    LogUtil.e("requestDomicAdList = " + response.body());
                    RequestJsonBean bean = new Gson().fromJson(response.body(), RequestJsonBean.class);
                    LogUtil.e("requestDomicAdList bean.getStatus() = " + bean.getStatus());
                    // The status is turned into text before matching, so a numeric 1 and a string
                    // "1" both take the success branch; any other value, e.g. 3, is reported as
                    // "-996_3".
                    switch (bean.getStatus() + "") {
                        case "1":
                            LogUtil.t("requestDomicAdList SUCCESS");
                            handleDomesticData(bean.getData(), adType);
                            break;
                        case "0":
                            LogUtil.t("requestDomicAdList FAIL");
                            reportFailure(adType, "-994");
                            handleLocalAdData(adType);
                            break;
                        default:
                            reportFailure(adType, "-996_" + bean.getStatus());
                            handleLocalAdData(adType);
                            break;
                    }
                } catch (Exception e) {
                    // Any exception while parsing or handling, including a body that yields no
                    // bean, is reported as -995 and falls back to local data.
                    reportFailure(adType, "-995");
                    handleLocalAdData(adType);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String failMessage) {
                // Transport failures fall back to local data before the failure is reported.
                handleLocalAdData(adType);
                LogUtil.e("onFail === " + failMessage);
                // Reports only the text before the first "_", or the whole text without one.
                reportFailure(adType, failMessage.split("_")[0]);
            }
        });

    }

    /**
     * 获取Google渠道广告列表数据
     */
    public void requestGoogleAdList(final String adType) {
        if (!NetUtil.isNetActive()) {
            return;
        }
        // No ad type is passed, so on a domestic build this request is not reported, while
        // international builds record it regardless.
        reportRequest(null);
        AdServiceHolder.getStringAdService().postAdTypeResult(UrlUtil.getUrl4Json(), adType).enqueue(new BBCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    LogUtil.e("requestGoogleAdList = " + response.body());
                    RequestGoogleJsonBean bean = new Gson().fromJson(response.body(), RequestGoogleJsonBean.class);
                    LogUtil.e("requestGoogleAdList bean.getStatus() = " + bean.getStatus());
                    // Same status handling as the domestic request, but the body is parsed into
                    // RequestGoogleJsonBean and dispatched to handleGoogleData.
                    switch (bean.getStatus() + "") {
                        case "1":
                            LogUtil.t("requestGoogleAdList SUCCESS");
                            handleGoogleData(bean.getData(), adType);
                            break;
                        case "0":
                            LogUtil.t("requestGoogleAdList FAIL");
                            // Failures here carry a null ad type, so only international builds
                            // record them.
                            reportFailure(null, "-994");
                            handleLocalAdData(adType);
                            break;
                        default:
                            reportFailure(null, "-996_" + bean.getStatus());
                            handleLocalAdData(adType);
                            break;
                    }
                } catch (Exception e) {
                    reportFailure(null, "-995");
                    handleLocalAdData(adType);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String failMessage) {
                handleLocalAdData(adType);
                LogUtil.e("onFail === " + failMessage);
                // Reports only the message text before the first "_", as the domestic callback
                // does.
                reportFailure(null, failMessage.split("_")[0]);
            }
        });
    }

    /**
     * 本地文件请求
     */
    private void handleLocalAdData(String adType) {
        // The build flavour picks the local source, not the kind of request: a Google request on a
        // domestic build still falls back to BBAdSystemPao.
        if (ApkUtil.isInternationalApp()) {
            GoogleAdPao.handleLocalData(adType);
        } else {
            BBAdSystemPao.handleLocalData(adType);
        }
    }

    /**
     * 国内渠道广告列表数据处理
     */
    private void handleDomesticData(DomesticDataBean data, String adType) {
        // An empty ad type skips both the data hand-off and the success event.
        if (TextUtils.isEmpty(adType)) {
            return;
        }
        BBAdSystemPao.onHandleData(data, adType);
        UmengAnalytics.get().sendEvent("6beab1ac83544f1e8bd71f1ca3f656eb", adType);
    }

    /**
     * Google渠道广告列表数据处理
     */
    private void handleGoogleData(GoogleDataBean data, String adType) {
        if (TextUtils.isEmpty(adType)) {
            return;
        }
        GoogleAdPao.onHandleGoogleData(data, adType);
        AiolosAnalytics.get().recordEvent("1412D5C906AC3C4A0B8F0C8DE2CB92E8");
    }

    /**
     * On international builds only msg is recorded and the ad type is ignored; on other builds the
     * event needs a non-empty ad type and carries both values.
     */
    private void reportFailure(String adType, String msg) {
        if (ApkUtil.isInternationalApp()) {
            AiolosAnalytics.get().recordEvent("343EA1D44C7481F635EF26419EE3FEB9", msg);
        } else {
            if (TextUtils.isEmpty(adType)) {
                return;
            }
            UmengAnalytics.get().sendEventWithMap("14ea418caa1941b6aafbd34f3d966dee", adType, msg);
        }
    }

    /**
     * Same split as reportFailure, for the event sent when a request starts.
     */
    private void reportRequest(String adType) {
        if (ApkUtil.isInternationalApp()) {
            AiolosAnalytics.get().recordEvent("638B09EBED74EC990B04258AB7E0DA8F");
        } else {
            if (TextUtils.isEmpty(adType)) {
                return;
            }
            UmengAnalytics.get().sendEvent("56a1b8e20fd5430d99f1963ce0111b4f", adType);
        }
    }
}
