/*
 * Serves GDT ads for the banner and open-screen slots. For banners, checkBanner accepts formats
 * "1" and "5", and createBannerView builds the matching view. For the open screen,
 * preloadOpenScreen keeps the config, clears the static openScreenItem and asks the SDK for one
 * native ad. The first item that loads becomes openScreenItem, which isOpenScreenReady reports and
 * showOpenScreen needs. The format of the last preloaded config decides both the tag sent to the
 * callback and the display style. showConfirm is a static helper that asks the user before an ad's
 * click is passed on.
 */
package com.jalnoren.plugin.gdt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.admanager.keys.AdKeys;
import com.jalnoren.plugin.gdt.ad.GdtBanner;
import com.jalnoren.plugin.gdt.ad.GdtBannerView;
import com.jalnoren.plugin.gdt.ad.GdtOpenScreenAd;
import com.jalnoren.plugin.gdt.ad.GdtOpenScreenView;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.utils.LogUtil;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * The GDT (Tencent) ad plugin ("Gdt"). Banners: format "1" the SDK banner, "5" the self-rendered
 * native banner. Open screen: preloads one native ad; format "5" shows it self-rendered, any other
 * format as the SDK's express template with a skip countdown.
 */
public class PluginGdt implements IBanner, IOpenScreen {
    /** Platform tag of the express-template open screen. */
    public static final String GDT_NATIVEAD_TEMPLATE_TAG = "GDT_Splash_Templet";
    /** Platform tag of the self-rendered open screen. */
    static final String GDT_NATIVEAD_TAG = "GDT_Splash_Native";
    /**
     * Banner and open screen share one app id but each has its own position id.
     */
    private static final String APP_ID = AdKeys.gdtAppId;
    private static final String BANNER_POS_ID = AdKeys.gdtBannerPosId;
    private static final String OPEN_SCREEN_POS_ID = AdKeys.gdtOpenScreenPosId;

    /** The preloaded open-screen ad, null until it loads. */
    public static NativeADDataRef openScreenItem;
    /**
     * Holds the config of the latest preload. showOpenScreen reads its format through isNative, so
     * a show uses the format of whatever was last preloaded.
     */
    private AdConfigItemBean openScreenConfig;

    @Override
    public boolean checkBanner(AdConfigItemBean config) {
        // A null format matches neither string, so it returns false.
        return "1".equals(config.getAdFormat()) || "5".equals(config.getAdFormat());
    }

    @Override
    public View createBannerView(AdConfigItemBean config, IBannerCallback callback) {
        if ("1".equals(config.getAdFormat())) {
            return new GdtBanner(App.get(), APP_ID, BANNER_POS_ID, callback);
        }
        if ("5".equals(config.getAdFormat())) {
            return new GdtBannerView(App.get(), APP_ID, BANNER_POS_ID, config, callback);
        }
        // Reached only for formats that checkBanner rejects.
        return null;
    }

    @Override
    public boolean checkOpenScreen(AdConfigItemBean config) {
        // Every config is accepted; its format only chooses the display style later.
        return true;
    }

    @Override
    public boolean isOpenScreenReady() {
        return openScreenItem != null;
    }

    @Override
    public void preloadOpenScreen(AdConfigItemBean config, final IPreloadOpenScreenCallback callback) {
        openScreenConfig = config;
        // Clearing first keeps isOpenScreenReady false until this request loads, so an earlier
        // item is not shown under the new config.
        openScreenItem = null;
        // The tag is fixed here and passed both to onRequest and to each onError, so the callback
        // can match errors to this request.
        final String tag = isNative() ? GDT_NATIVEAD_TAG : GDT_NATIVEAD_TEMPLATE_TAG;
        callback.onRequest(tag);
        NativeAD nativeAd = new NativeAD(App.get(), APP_ID, OPEN_SCREEN_POS_ID, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                // A null or empty list counts as no ad and is reported as "NoAd". Success calls
                // nothing on the callback and is seen only through isOpenScreenReady.
                if (list != null && !list.isEmpty()) {
                    // Only the first item is kept, and loadAD(1) asks for just one.
                    openScreenItem = list.get(0);
                } else {
                    callback.onError(tag, "NoAd");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                callback.onError(tag, adError.getErrorMsg());
            }

            @Override
            public void onADStatusChanged(NativeADDataRef ad) {
            }

            @Override
            public void onADError(NativeADDataRef ad, AdError adError) {
                callback.onError(tag, adError.getErrorMsg());
            }
        });
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        nativeAd.loadAD(1);
    }

    @Override
    public void showOpenScreen(ViewGroup container, IShowOpenScreenCallback callback) {
        // With nothing loaded, no view is added and the callback is never called.
        if (openScreenItem == null) {
            return;
        }
        ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isNative()) {
            container.addView(new GdtOpenScreenView(container.getContext(), callback), fill);
        } else {
            GdtOpenScreenAd ad = new GdtOpenScreenAd();
            // The express view is built on App.get().mainActivity rather than the container's
            // context.
            container.addView(ad.show(new NativeExpressADView(App.get().mainActivity, APP_ID, OPEN_SCREEN_POS_ID), callback), fill);
            // The skip countdown starts only after the view has been added to the container.
            ad.startCountdown();
        }
    }

    private boolean isNative() {
        // With no preload yet the config is null, which counts as the template style.
        return openScreenConfig != null && "5".equals(openScreenConfig.getAdFormat());
    }

    /**
     * Asks before an app ad downloads; on yes the click goes to the ad.
     *
     * @param scene 0 open screen, 1 banner
     */
    public static void showConfirm(final NativeADDataRef ad, int scene, AdConfigItemBean config) {
        // With no current activity no dialog shows, and the click never reaches the ad.
        Activity activity = App.get().getCurAct();
        if (activity == null) {
            return;
        }
        // The scene value is used only in this log line.
        LogUtil.ad("gdt download confirm:" + scene, 1);
        new AlertDialog.Builder(activity)
                .setMessage("下载 " + ad.getTitle() + "？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog's positive button is passed to the ad as the clicked view.
                        ad.onClicked(((AlertDialog) dialog).getButton(which));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
