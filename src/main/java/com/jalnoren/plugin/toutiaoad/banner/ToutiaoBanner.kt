/*
 * Shows a self-rendered banner made from one feed ad. It fills the icon, title and description
 * views of an inflated layout and reports request, error, exposure and click events to an optional
 * callback. The init block binds the child views and sets base-class flags, then passes control to
 * the base class's startLogic. loadAd is the override that sends the request. On success the first
 * ad is bound and the hidden layout becomes visible.
 */
package com.jalnoren.plugin.toutiaoad.banner

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.base.BaseBanner
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.plugin.toutiaoad.R
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.UIUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTImage
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * 描述：TTAd 自渲染Banner 广告
 */

class ToutiaoBanner(
    context: Context, private val adLoader: TTAdNative, private val adUnitId: String,
    private val callback: IBannerCallback?
) : BaseBanner(context) {

    /**
     * Passed as the source name in every callback event.
     */
    private val logTag = "TT_Banner_Native"
    private var iconView: ImageView
    private var titleView: TextView
    private var descView: TextView
    /**
     * Declared before init, so the layout is already inflated when the views are looked up there.
     */
    private val rootView: ViewGroup = inflate(App.get(), R.layout.plugin_toutiaoad_layout_native_banner, this) as ViewGroup

    init {
        // Stays hidden until bindAd has filled it.
        rootView.visibility = View.INVISIBLE
        iconView = findChildView(R.id.iv_icon)
        titleView = findChildView(R.id.tv_title)
        descView = findChildView(R.id.tv_des)

        // Set before startLogic so the base class sees these values when it starts.
        isRepeat = true
        isReloadWhenError = true
        startLogic()
    }

    override fun loadAd() {
        super.loadAd()
        callback?.onRequest(logTag)

        // Asks for a 320 by 50 dp image size, converted to pixels.
        val adSlot = AdSlot.Builder().setCodeId(adUnitId).setImageAcceptedSize(UIUtil.dip2Px(320), UIUtil.dip2Px(50)).build()
        adLoader.loadFeedAd(adSlot,
            object : TTAdNative.FeedAdListener {

                override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                    // A null or empty result counts as a failure, reported as "NoAd".
                    if (ads.isNullOrEmpty()) {
                        loadAdFail("NoAd")
                        return
                    }

                    // Only the first returned ad is shown.
                    loadAdSuccess()
                    bindAd(ads[0])
                }

                override fun onError(code: Int, message: String?) {
                    // Example: code 40000 with message "x" gives "ShowFail_40000_x".
                    loadAdFail("ShowFail_${code}_$message")
                }
            }
        )
    }

    override fun loadAdFail(errorMsg: String?) {
        super.loadAdFail(errorMsg)
        callback?.onError(logTag, errorMsg)
    }

    /**
     * 绑定广告
     *
     * @param ad
     */
    private fun bindAd(ad: TTFeedAd) {
        descView.text = ad.description
        descView.visibility = View.VISIBLE

        titleView.text = ad.title
        titleView.visibility = View.VISIBLE

        val icon: TTImage = ad.icon
        val url = icon.imageUrl
        // An empty URL hides the icon and gives the text the wider 252 dp.
        if (!TextUtils.isEmpty(url)) {

            Glide.with(App.get())
                .load(url)
                .asBitmap()
                .listener(object : RequestListener<String, Bitmap> {
                    override fun onResourceReady(resource: Bitmap?, model: String?, target: Target<Bitmap>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        // The text is narrowed to 190 dp to make room for the icon, or widened to
                        // 252 dp without it.
                        if (null != resource) {
                            iconView.visibility = View.VISIBLE
                            iconView.setImageBitmap(resource)
                            setTextWidth(190)
                        } else {
                            iconView.visibility = View.GONE
                            setTextWidth(252)
                        }

                        // Returning true tells Glide the result was handled, so Glide does not set
                        // the bitmap on the target itself. That is why it is set by hand above.
                        return true
                    }

                    override fun onException(e: Exception?, model: String?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        return false
                    }
                }).into(iconView)
        } else {
            iconView.visibility = View.GONE
            setTextWidth(252)
        }

        rootView.visibility = View.VISIBLE
        // Reset for each bound ad so each ad reports exposure once.
        exposed = false
        //根布局同时作为可点击区域
        ad.registerViewForInteraction(rootView, rootView, object : TTNativeAd.AdInteractionListener {

            override fun onAdClicked(view: View?, nativeAd: TTNativeAd?) {
                LogUtil.e(logTag, "onAdClicked")
                callback?.onClick(logTag)
            }

            override fun onAdShow(nativeAd: TTNativeAd?) {
                LogUtil.e(logTag, "onAdShow")
                // The SDK may call this more than once, and the flag lets only the first call
                // through.
                if (!exposed) {
                    exposed = true
                    callback?.onExposure(logTag)
                }
            }

            override fun onAdCreativeClick(view: View?, nativeAd: TTNativeAd?) {
                LogUtil.e(logTag, "onAdCreativeClick")
                callback?.onClick(logTag)
            }
        })
    }

    private var exposed = false

    /**
     * 设置描述和标题的宽度
     *
     * @param dp
     */
    private fun setTextWidth(dp: Int) {
        // Both text views get the same width.
        LayoutUtil.adapterView4RL(descView, UIUtil.dip2Px(dp).toFloat(), 0f)
        LayoutUtil.adapterView4RL(titleView, UIUtil.dip2Px(dp).toFloat(), 0f)
    }

    private fun <T : View> findChildView(id: Int): T {
        // Throws if the layout lacks the id, so a renamed view fails at construction.
        return rootView.findViewById<T>(id)!!
    }
}
