/*
 * Wraps a Baidu SDK AdView in a RelativeLayout and relays the SDK's listener events to an
 * IBannerCallback, each tagged with a fixed type name. The constructor reports the request first,
 * sets the app id on the SDK, builds the AdView, wires the listener and adds the view as a child.
 * Detaching from the window destroys the AdView. A lazily created id-to-view map memoizes
 * findViewById lookups until it is cleared.
 */
package com.jalnoren.plugin.baidumobads.banner

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.jalnoren.app.App
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.utils.LogUtil
import com.baidu.mobads.AdView
import com.baidu.mobads.AdViewListener
import org.json.JSONObject
import java.util.HashMap

/**
 * Description：百度SDK Banner
 */
class BannerAdView(
    context: Context?, appId: String, adUnitId: String,
    iBannerCallback: IBannerCallback
) :
    RelativeLayout(context) {
    private val adTypeName: String = "百度banner"
    private var viewCache: HashMap<Int, View?>? = null
    private var adView: AdView? = null

    init {
        iBannerCallback.onRequest(adTypeName)
        // The app id is set before the AdView is built; both calls use the main activity from App
        // rather than the context parameter.
        AdView.setAppSid(App.get().mainActivity, appId)
        adView = AdView(App.get().mainActivity, adUnitId)
        adView?.setListener(object : AdViewListener {
            override fun onAdReady(adView: com.baidu.mobads.AdView) {
            }

            override fun onAdShow(jsonObject: JSONObject) {
                LogUtil.t("onAdShow")
                iBannerCallback.onExposure(adTypeName)
            }

            override fun onAdSwitch() {
                LogUtil.t("onAdSwitch")
            }

            override fun onAdFailed(error: String) {
                iBannerCallback.onError(adTypeName, error)
            }

            // A click is reported twice, as a click and then as leaving the app.
            override fun onAdClick(jsonObject: JSONObject) {
                iBannerCallback.onClick(adTypeName)
                iBannerCallback.onLeaveApp(adTypeName)
            }

            override fun onAdClose(jsonObject: JSONObject) {
                iBannerCallback.onDismiss(adTypeName)
            }

        })
        addView(adView)

    }

    public override fun onDetachedFromWindow() {
        if (adView != null) {
            adView!!.destroy()
        }
        super.onDetachedFromWindow()
    }

    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry, whether absent or stored from a failed lookup, sends the call back to
        // findViewById, so misses are retried each time.
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

}
