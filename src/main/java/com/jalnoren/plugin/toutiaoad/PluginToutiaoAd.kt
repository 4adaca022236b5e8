/*
 * Serves banners from one TTAdNative, created with the application context when the plugin object
 * is built. Each banner request builds a new ToutiaoBanner for the configured code id that reports
 * to the caller's callback.
 */
package com.jalnoren.plugin.toutiaoad

import android.view.View
import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.plugin.admanager.keys.AdKeys
import com.jalnoren.plugin.toutiaoad.banner.ToutiaoBanner
import com.jalnoren.plugins.interfaces.IBanner
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * The Toutiao ad plugin ("ToutiaoAd"): every banner format is its self-rendered feed banner.
 */
class PluginToutiaoAd : IBanner {
    private val adNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(App.get())

    /**
     * Any config is accepted, so none of its fields can block this banner.
     */
    override fun checkBanner(config: AdConfigItemBean): Boolean {
        return true
    }

    override fun createBannerView(config: AdConfigItemBean, callback: IBannerCallback): View {
        return ToutiaoBanner(App.get(), adNative, AdKeys.toutiaoCodeId, callback)
    }
}
