/*
 * Shows one Baidu native ad as a banner and reports each stage to an IBannerCallback. The
 * constructor inflates the layout hidden, stores the ids and callback, and then starts the
 * BaseBanner logic. loadAd replaces any earlier BaiduNative and requests ads, and only the first
 * response in the result is rendered. renderAd picks one of three layouts: a 6:1 big image, an
 * icon with two texts, or text only. If none of them fits, it reports a failure. showAd marks
 * success, makes the view visible, records the impression and reports exposure.
 */
package com.jalnoren.plugin.baidumobads.banner

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.base.BaseBanner
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.plugin.baidumobads.R
import com.jalnoren.utils.UIUtil
import com.baidu.mobad.feeds.BaiduNative
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobad.feeds.RequestParameters
import com.baidu.mobads.AdView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.superdo.magina.autolayout.util.LayoutUtil

class BaiduNativeBanner(context: Context,
                        appId: String,
                        adUnitId: String,
                        iBannerCallback: IBannerCallback
) : BaseBanner(context) {

    private var nativeAd: BaiduNative? = null
    /**
     * Passed as the source label to every callback call.
     */
    private val sourceName = "百度原生banner"

    private var bannerView: View? = null

    private var appId: String = ""
    private var adUnitId: String = ""

    private var callback: IBannerCallback? = null
    private var rootLayout: RelativeLayout? = null
    private var bigImage: ImageView? = null
    private var icon: ImageView? = null
    private var titleText: TextView? = null
    private var descText: TextView? = null

    init {

        bannerView = View.inflate(context, R.layout.plugin_baidumobads_layout_native_banner, this)
        // INVISIBLE keeps the banner's space but hides the empty layout until showAd makes it
        // visible.
        bannerView?.visibility = View.INVISIBLE

        this.appId = appId
        this.adUnitId = adUnitId
        this.callback = iBannerCallback
        initViews()
        this.setRepeat(true);
        this.setReloadWhenError(true)
        // Runs only after the ids, callback and view references are assigned, so anything it
        // triggers in this class sees them set.
        startLogic()
    }

    private fun initViews() {
        rootLayout = bannerView?.findViewById(R.id.rl_main)
        bigImage = bannerView?.findViewById(R.id.iv_big_image)
        icon = bannerView?.findViewById(R.id.iv_icon)
        titleText = bannerView?.findViewById(R.id.tv_title)
        descText = bannerView?.findViewById(R.id.tv_des)
    }

    override fun loadAd() {
        super.loadAd()
        callback?.onRequest(sourceName)
        AdView.setAppSid(getContext(), appId);
        // The earlier BaiduNative is destroyed before it is replaced, so each banner holds only
        // one live native ad object.
        if (nativeAd != null) {
            nativeAd?.destroy()
        }
        nativeAd = BaiduNative(App.get().mainActivity, adUnitId, object : BaiduNative.BaiduNativeNetworkListener {
            override fun onNativeLoad(list: List<NativeResponse>?) {
                // A null or empty result counts as a failure with the message "NoAd". Otherwise
                // only the first response is used.
                if (list == null || list.isEmpty()) {
                    loadAdFail("NoAd")
                } else {
                    renderAd(list[0], true)
                }
            }

            override fun onNativeFail(nativeErrorCode: NativeErrorCode) {
                loadAdFail(nativeErrorCode.toString())
            }

        })

        val requestParameters = RequestParameters.Builder().downloadAppConfirmPolicy(1)
                .build()
        nativeAd?.makeRequest(requestParameters)
    }

    override fun loadAdFail(errorMsg: String?) {
        super.loadAdFail(errorMsg)
        callback?.onError(sourceName, errorMsg)
    }

    /**
     * Every fallback call passes false, so the big-image branch is skipped on the retry and the
     * recursion goes at most one level deep.
     */
    private fun renderAd(response: NativeResponse, isBigImageNeedLoad: Boolean) {
        if (!TextUtils.isEmpty(response.imageUrl) && isBigImageNeedLoad) {
            Glide.with(App.get()).load(response.imageUrl).asBitmap()
                    .listener(object : RequestListener<String, Bitmap> {
                        override fun onException(e: Exception?, model: String?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            // Falls back to the icon or text layout. Returning false leaves
                            // Glide's default failure handling in place.
                            renderAd(response, false)
                            return false
                        }

                        override fun onResourceReady(bitmap: Bitmap?,
                                                     model: String?,
                                                     target: Target<Bitmap>?,
                                                     isFromMemoryCache: Boolean,
                                                     isFirstResource: Boolean): Boolean {
                            // only a 6:1 image counts as a banner-sized big image
                            if (bitmap != null && bitmap.width == bitmap.height * 6) {
                                bigImage?.visibility = View.VISIBLE
                                icon?.visibility = View.INVISIBLE
                                titleText?.visibility = View.INVISIBLE
                                descText?.visibility = View.INVISIBLE
                                bigImage?.setImageBitmap(bitmap)
                                showAd(response)
                            } else {
                                // For example, a 640x100 image is 6.4:1, so it falls back here,
                                // while a 600x100 image passes.
                                renderAd(response, false)
                            }
                            // Returning true tells Glide the bitmap was handled here, so Glide
                            // does not set it on the target itself.
                            return true
                        }

                    }).into(bigImage)
        } else if (!TextUtils.isEmpty(response.iconUrl)) {

            // The views are switched before the icon loads, so the texts appear at once.
            bigImage?.visibility = View.INVISIBLE
            icon?.visibility = View.VISIBLE
            titleText?.visibility = View.VISIBLE
            descText?.visibility = View.VISIBLE

            Glide.with(App.get()).load(response.iconUrl).asBitmap()
                    .listener(object : RequestListener<String, Bitmap> {
                        override fun onException(e: Exception?, model: String?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            // A failed icon load leaves the layout shown. Glide keeps its default
                            // failure handling.
                            return false
                        }

                        override fun onResourceReady(bitmap: Bitmap?,
                                                     model: String?,
                                                     target: Target<Bitmap>?,
                                                     isFromMemoryCache: Boolean,
                                                     isFirstResource: Boolean): Boolean {
                            if (bitmap != null) {
                                icon?.setImageBitmap(bitmap)
                                // Text width is 190dp next to the icon. A null bitmap hides the
                                // icon and widens the text to 252dp.
                                setTextWidth(190)
                            } else {
                                icon?.visibility = View.INVISIBLE
                                setTextWidth(252)
                            }
                            return true
                        }

                    }).into(icon)
            // Success is reported right away, without waiting for the icon, which fills in later.
            showAd(response)
            setAdText(response)
        } else if (!TextUtils.isEmpty(response.title) && !TextUtils.isEmpty(response.desc)) {
            bigImage?.visibility = View.INVISIBLE
            // GONE, unlike INVISIBLE, frees the icon's space so the text can take the 252dp width.
            icon?.visibility = View.GONE
            titleText?.visibility = View.VISIBLE
            descText?.visibility = View.VISIBLE
            setAdText(response)
            setTextWidth(252)
            showAd(response)
        } else {
            // There is no image or icon, and the title or the description is empty. The early
            // return also skips setting the click listener.
            loadAdFail("广告素材数据为空")
            return
        }
        // The click is reported first and then handed to the response. onLeaveApp fires only when
        // the ad is not an app download.
        rootLayout?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                callback?.onClick(sourceName)
                response.handleClick(bannerView)
                if (!response.isDownloadApp()) {
                    callback?.onLeaveApp(sourceName)
                }
            }

        })
    }

    private fun setAdText(data: NativeResponse) {
        // the shorter text is shown as the title
        if (!TextUtils.isEmpty(data.desc) && (TextUtils.isEmpty(data.title) || data.desc.length < data.title.length)) {
            titleText?.text = data.desc
            descText?.text = data.title
        } else {
            titleText?.text = data.title
            descText?.text = data.desc
        }
    }

    private fun setTextWidth(width: Int) {
        // The dp width is converted to pixels and passed as a float.
        LayoutUtil.adapterView4RL(titleText, 1.0f * UIUtil.dip2Px(width), 0f)
        LayoutUtil.adapterView4RL(descText, 1.0f * UIUtil.dip2Px(width), 0f)
    }

    private fun showAd(response: NativeResponse) {
        // The order is: success is marked, the view is made visible, the impression is recorded on
        // the visible view, and then exposure is reported.
        loadAdSuccess()
        bannerView?.visibility = View.VISIBLE
        response.recordImpression(bannerView)
        callback?.onExposure(sourceName)
    }

    override fun onDetachedFromWindow() {
        // The native ad is released when the banner leaves the window.
        nativeAd?.destroy()
        super.onDetachedFromWindow()
    }

}
