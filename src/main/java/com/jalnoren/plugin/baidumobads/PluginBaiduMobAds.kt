/*
 * Adapts Baidu's SDK to the app's banner and open-screen interfaces. Banners are built on demand
 * from the config's format with the fixed app sid and place id. The open screen takes two steps:
 * preloadOpenScreen fetches one native ad into openScreenAd, isOpenScreenReady reports whether it
 * has arrived, and showOpenScreen renders its image in an OpenScreenView and drives the click,
 * leave-app and countdown callbacks.
 */
package com.jalnoren.plugin.baidumobads

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.interfaces.IPreloadOpenScreenCallback
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.admanager.keys.AdKeys
import com.jalnoren.plugin.baidumobads.banner.BaiduNativeBanner
import com.jalnoren.plugin.baidumobads.banner.BannerAdView
import com.jalnoren.plugin.baidumobads.banner.OpenScreenView
import com.jalnoren.plugins.interfaces.IBanner
import com.jalnoren.plugins.interfaces.IOpenScreen
import com.baidu.mobad.feeds.BaiduNative
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobad.feeds.RequestParameters
import com.baidu.mobads.AdView
import com.bumptech.glide.Glide

/**
 * The Baidu ad plugin ("BaiduMobAds"). Banners: format "1" the SDK banner, "5" the self-rendered
 * native banner. Open screen: preloads one native ad and shows its image in the skip overlay.
 */
class PluginBaiduMobAds : IBanner, IOpenScreen {

    companion object {
        /** Platform tag of the open screen. */
        const val BAIDU_OPEN_SCREEN_TYPE = "Baidu_Splash_Native"
        private const val APP_SID = AdKeys.baiduAppSid
        private const val PLACE_ID = AdKeys.baiduPlaceId
    }

    /**
     * The pending request, kept so the next preload can destroy it before starting another.
     */
    private var openScreenRequest: BaiduNative? = null
    /**
     * First ad of the last successful load; null until it arrives and again whenever a new preload
     * starts.
     */
    private var openScreenAd: NativeResponse? = null

    override fun checkBanner(config: AdConfigItemBean): Boolean {
        return config.adFormat == "1" || config.adFormat == "5"
    }

    override fun createBannerView(config: AdConfigItemBean, callback: IBannerCallback): View? {
        return when (config.adFormat) {
            "1" -> BannerAdView(App.get(), APP_SID, PLACE_ID, callback)
            "5" -> BaiduNativeBanner(App.get(), APP_SID, PLACE_ID, callback)
            else -> null
        }
    }

    override fun checkOpenScreen(config: AdConfigItemBean): Boolean {
        return true
    }

    override fun isOpenScreenReady(): Boolean {
        return openScreenAd != null
    }

    override fun preloadOpenScreen(config: AdConfigItemBean, callback: IPreloadOpenScreenCallback) {
        // Cleared first so isOpenScreenReady reads false while the new request runs.
        openScreenAd = null
        callback.onRequest(BAIDU_OPEN_SCREEN_TYPE)
        AdView.setAppSid(App.get(), APP_SID)
        openScreenRequest?.destroy()
        openScreenRequest = BaiduNative(App.get(), PLACE_ID, object : BaiduNative.BaiduNativeNetworkListener {
            override fun onNativeLoad(list: List<NativeResponse>?) {
                // A null or empty answer is reported as NoAd; success calls no callback, so
                // callers learn of it through isOpenScreenReady.
                if (list.isNullOrEmpty()) {
                    callback.onError(BAIDU_OPEN_SCREEN_TYPE, "NoAd")
                } else {
                    openScreenAd = list[0]
                }
            }

            override fun onNativeFail(nativeErrorCode: NativeErrorCode) {
                callback.onError(BAIDU_OPEN_SCREEN_TYPE, nativeErrorCode.toString())
            }
        })
        openScreenRequest?.makeRequest(RequestParameters.Builder().downloadAppConfirmPolicy(1).build())
    }

    override fun showOpenScreen(container: ViewGroup, callback: IShowOpenScreenCallback?) {
        // With nothing loaded it returns quietly and the callback never gets onCreate.
        val ad = openScreenAd ?: return
        val openScreen = OpenScreenView(container.context, container, callback)
        val image = ImageView(container.context)
        openScreen.adRootView?.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Loading through the application context ties the request to the app rather than the
        // container's activity.
        Glide.with(App.get()).load(ad.imageUrl).into(image)
        image.setOnClickListener { view ->
            ad.handleClick(view)
            callback?.onClick(BAIDU_OPEN_SCREEN_TYPE)
            // Leaving the app is reported only for ads that are not app downloads.
            if (!ad.isDownloadApp) {
                callback?.onLeaveApp(BAIDU_OPEN_SCREEN_TYPE)
            }
        }
        ad.recordImpression(image)
        callback?.onCreate(BAIDU_OPEN_SCREEN_TYPE)
        // openScreenAd is kept, so a later show without a new preload renders the same response.
        openScreen.startCountdown()
    }
}
