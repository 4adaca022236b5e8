/*
 * Wraps a GDT unified banner view in a BaseBanner: building it requests an ad at once, and the
 * listener forwards the SDK's failure, click, exposure and close events to the IBannerCallback
 * with platformTag. A failed load also removes the banner through AdManagerPao and tells
 * BaseBanner the load failed. The SDK view is destroyed when this banner leaves the window. Each
 * method first lets Robust's PatchProxy run an installed patch and returns early when it does.
 */
package com.jalnoren.plugin.gdt.ad;

import android.content.Context;

import com.jalnoren.app.App;
import com.jalnoren.base.BaseBanner;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.jetbrains.annotations.NotNull;

public class GdtBanner extends BaseBanner {
    public static ChangeQuickRedirect changeQuickRedirect;

    private UnifiedBannerView bannerView;
    private IBannerCallback   callback;
    /**
     * Tag sent with every callback so the receiver can tell which platform raised the event.
     */
    private String            platformTag = "腾讯banner";

    public GdtBanner(@NotNull Context context, String appId, String posId, IBannerCallback callback) {
        super(context);
        // The callback has to be stored before requestAd runs, because requestAd calls onRequest
        // on it straight away; a null callback would fail there.
        this.callback = callback;
        requestAd(appId, posId);
    }

    /**
     * 请求广告
     *
     * @param appId  应用ID
     * @param posId  广告位ID
     */
    private void requestAd(String appId, String posId) {

        if (PatchProxy.proxy(new Object[]{appId, posId}, this, changeQuickRedirect, false, "do(String,String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onRequest(platformTag);
        // The view is built on the app's main activity, not on the context given to the
        // constructor.
        bannerView = new UnifiedBannerView(App.get().mainActivity, appId, posId, new UnifiedBannerADListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNoAD(AdError adError) {
                if (PatchProxy.proxy(new Object[]{adError}, this, changeQuickRedirect, false, "onNoAD(AdError)", new Class[]{AdError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 加载失败
                AdManagerPao.removeBanner();

                // The error goes to the callback after AdManagerPao has removed the banner, and
                // BaseBanner then gets the same message through loadAdFail.
                callback.onError(platformTag, adError.getErrorMsg());

                loadAdFail(adError.getErrorMsg());
            }

            @Override
            public void onADClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onADClicked()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // 广告被点击
                callback.onClick(platformTag);

                // One click produces two callbacks, onClick and then onLeaveApp.
                callback.onLeaveApp(platformTag);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }

            @Override
            public void onADExposure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onADExposure()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // 广告曝光
                LogUtil.t("gdt onADExposure");
                callback.onExposure(platformTag);
            }

            @Override
            public void onADReceive() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onADReceive()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A received ad is reported only to BaseBanner; the IBannerCallback is not called
                // here.
                loadAdSuccess();
            }

            @Override
            public void onADClosed() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onADClosed()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                callback.onDismiss(platformTag);
            }
        });
        // 每30秒刷新一次广告
        bannerView.setRefresh(30);
        // The refresh interval is set before loadAD. The view is added to this layout right after
        // the request starts, before any ad has arrived.
        bannerView.loadAD();
        addView(bannerView);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDetachedFromWindow()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (bannerView != null) {
            // The SDK view is destroyed before the superclass detach runs, and the null check
            // covers the case where no view was built.
            bannerView.destroy();
        }
        super.onDetachedFromWindow();
    }
}
