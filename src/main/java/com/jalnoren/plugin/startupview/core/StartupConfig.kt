package com.jalnoren.plugin.startupview.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.jalnoren.app.App
import com.jalnoren.plugin.startupview.R
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugins.pao.BBAdSystemPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.AssetsUtil
import com.jalnoren.utils.LogUtil
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * 启动界面配置：自媒体插件给出的开屏广告（"1" 号位，ADMediaBean JSON）决定启动画面的样子
 * adType "selfad" (own promotion) sits under the logo, "ad" (sponsor) fills the screen as a splash,
 * "default" (bundled) fills it as a plain background; "thirdad" or nothing leaves the logo alone.
 */
object StartupConfig {
    private const val TAG = "StartupConfig"
    private const val STARTUP_SLOT = "1"

    private var ad: JSONObject? = null
    private var background: Bitmap? = null

    /** Reads the own startup ad again; runs each time the launch view is (re)built. */
    fun init() {
        // Cleared so a picture of an earlier ad is never shown for the new one.
        background = null
        val data: String? = BBAdSystemPao.getDataByType(STARTUP_SLOT)
        ad = try {
            // An empty slot or unparsable JSON means no ad: every field then reads as empty.
            if (data.isNullOrEmpty()) null else JSONObject(data)
        } catch (e: JSONException) {
            null
        }
    }

    fun copyrightText(): CharSequence {
        return App.get().getString(R.string.plugin_startupre_copyright, ApkUtil.getAppName())
    }

    /** Own startup ads are off in the ad config: only the logo shows. */
    fun isLogoOnly(): Boolean = !AdManagerPao.isMediaStartUpOpen()

    /** No own ad to show: none in the slot, or it gives way to a third-party open screen. */
    fun isNoAdShown(): Boolean = adType().isEmpty() || adType() == "thirdad"

    /** The ad names its picture. */
    fun isAdReady(): Boolean = imagePath().isNotEmpty()

    /** The picture is on disk (downloaded) or in the assets (a bundled default). */
    fun isAdCached(): Boolean {
        val path = imagePath()
        // A path that is not a file on disk is tried as an asset path.
        return path.isNotEmpty() && (File(path).isFile || AssetsUtil.checkFileExist(App.get(), path))
    }

    fun isLogoShown(): Boolean = isCachedAdShown() && adType() == "selfad"

    fun isSplashAd(): Boolean = isCachedAdShown() && adType() == "ad"

    /** The ad asks for the ad mark. */
    fun isTipShown(): Boolean = field("showMark") == "1"

    /** A launch logo of the build's channel is in the assets. */
    fun isChannelLogoShown(): Boolean = AssetsUtil.checkFileExist(App.get(), channelLogoPath())

    /** Loads the ad picture that fills the screen. */
    fun showBackground() {
        background = decodeAd()
    }

    fun getBackgroundBitmap(): Bitmap? {
        // Decoded once and kept until init or showBackground replaces it.
        return background ?: decodeAd().also { background = it }
    }

    /**
     * The channel logo on a 1.56:1 canvas of its height, [align] "CENTER" or "LEFT"; null without
     * the asset.
     */
    fun createChannelLogo(context: Context, align: String): Bitmap? {
        val logo = try {
            context.assets.open(channelLogoPath()).use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            null
        } ?: return null
        // At least 1.56 times the height and never narrower than the logo: a 100x100 logo gets a
        // 156x100 canvas.
        val width = maxOf((logo.height * 1.56f).toInt(), logo.width)
        val canvasBitmap = Bitmap.createBitmap(width, logo.height, Bitmap.Config.ARGB_8888)
        // Any align other than "CENTER" puts the logo at the left edge; centred, a 100-wide logo
        // on 156 starts at 28.
        val left = if (align == "CENTER") (width - logo.width) / 2f else 0f
        Canvas(canvasBitmap).drawBitmap(logo, left, 0f, null)
        return canvasBitmap
    }

    /** The full-screen ad was tapped: the own-ad system opens its page. */
    fun onBackgroundClick() {
        LogUtil.i(TAG, "open startup ad")
        BBAdSystemPao.openStartUpAd(STARTUP_SLOT)
    }

    /** The same test as StartupView's cached-ad branch. */
    private fun isCachedAdShown(): Boolean = !isLogoOnly() && !isNoAdShown() && isAdReady() && isAdCached()

    private fun adType(): String = field("adType")

    private fun imagePath(): String = field("localImagePath")

    /**
     * A missing field, or no ad at all, reads as an empty string.
     */
    private fun field(name: String): String = ad?.optString(name, "") ?: ""

    /**
     * One logo per build channel; a channel without the file shows no channel logo.
     */
    private fun channelLogoPath(): String = "plugin_startupre/channel_logo_" + App.get().channel + ".png"

    private fun decodeAd(): Bitmap? {
        val path = imagePath()
        if (path.isEmpty()) {
            return null
        }
        if (File(path).isFile) {
            // decodeFile gives null for a file it cannot decode.
            return BitmapFactory.decodeFile(path)
        }
        return try {
            // Not on disk: read from the assets; a missing asset gives null.
            App.get().assets.open(path).use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            null
        }
    }
}
