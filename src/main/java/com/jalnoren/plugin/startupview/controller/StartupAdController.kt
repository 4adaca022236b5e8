package com.jalnoren.plugin.startupview.controller

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalnoren.app.App
import com.jalnoren.plugin.startupview.core.StartupConfig

/**
 * 自媒体开屏广告控制：启动界面底部的自有广告图（数据经 BBAdSystemPao 来自自媒体插件）
 * Disabled, it shows nothing; hidden, it keeps its picture but is not drawn.
 */
class StartupAdController private constructor() {
    private var adEnabled = true
    private var adVisible = true
    private var adView: ImageView? = null
    private var hasPicture = false

    fun setAdEnabled(enabled: Boolean) {
        adEnabled = enabled
        updateVisibility()
    }

    fun setAdVisible(visible: Boolean) {
        adVisible = visible
        updateVisibility()
    }

    /** Puts the own startup ad's picture in the ad view when own startup ads are on and it has one. */
    fun showAd() {
        // Disabled ads or a logo-only config clear the picture; enabling later shows nothing until
        // showAd runs again.
        val bitmap = if (adEnabled && !StartupConfig.isLogoOnly()) StartupConfig.getBackgroundBitmap() else null
        if (bitmap != null) adView().setImageBitmap(bitmap) else adView().setImageDrawable(null)
        hasPicture = bitmap != null
        updateVisibility()
    }

    /** Places the ad view at the bottom centre of the launch view (leaving an earlier one). */
    fun attach(parent: RelativeLayout) {
        val view = adView()
        (view.parent as? ViewGroup)?.removeView(view)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        parent.addView(view, params)
    }

    private fun adView(): ImageView {
        // Built on the application context, so the shared instance holds no activity.
        return adView ?: ImageView(App.get()).also { adView = it }
    }

    private fun updateVisibility() {
        // Shown only when enabled, visible and holding a picture; GONE takes no layout space.
        adView().visibility = if (adEnabled && adVisible && hasPicture) View.VISIBLE else View.GONE
    }

    companion object {
        val instance = StartupAdController()
    }
}
