/*
 * Builds the splash-ad skip button and drives it with a per-second countdown. startCountdown waits
 * one second, shows the timer text and starts a Handler-based timer that reports 4, 3, 2, 1, 0
 * once a second and then finishes; ticks and the finish are posted through UIUtil before they
 * touch views. Tapping the text stops the timer and reports pass then dismissed, while a finished
 * countdown reports only dismissed. Both paths clear the click listener. adRootView exposes the
 * rl_ad container found in the given root.
 */
package com.jalnoren.plugin.baidumobads.banner

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.baidumobads.PluginBaiduMobAds
import com.jalnoren.plugin.baidumobads.R
import com.jalnoren.utils.UIUtil
import java.util.HashMap

/**
 * Description：百度开屏广告
 */
class OpenScreenView(
    context: Context,
    rootView: ViewGroup,
    callback: IShowOpenScreenCallback?
) : RelativeLayout(context) {
    private var callback: IShowOpenScreenCallback? = null

    private var timerText: TextView? = null

    private var contentView: View? = null

    private var countdownTimer: CountdownTimer? = null

    private var viewCache: HashMap<Int, View?>? = null

    var adRootView: ViewGroup? = null
        private set

    init {
        this.callback = callback
        initViews(rootView)
    }

    private fun initViews(rootView: ViewGroup) {
        // With a non-null root, inflate attaches the layout to rootView and returns rootView
        // itself, so contentView is the root and tv_timer is found anywhere under it.
        contentView = inflate(App.get(), R.layout.plugin_baidumobads_startupre, rootView)
        timerText = contentView!!.findViewById(R.id.tv_timer)
        timerText?.setOnClickListener(
            object : OnClickListener {
                override fun onClick(v: View) {
                    // The timer is stopped and the listener removed, so a second tap cannot report
                    // pass and dismissed again.
                    stopTimer()
                    timerText?.setOnClickListener(null)
                    //通知应用侧跳过广告
                    callback?.onPass(PluginBaiduMobAds.BAIDU_OPEN_SCREEN_TYPE)
                    callback?.onDismissed(PluginBaiduMobAds.BAIDU_OPEN_SCREEN_TYPE)
                }
            })
        adRootView = rootView.findViewById(R.id.rl_ad)
    }


    fun startCountdown() {
        countdownTimer = CountdownTimer(object : CountdownListener {
            override fun onTick(seconds: Int) {
                UIUtil.postTaskSafely(object : Runnable {
                    override fun run() {
                        // Each tick shows the remaining seconds followed by the skip label, for
                        // example "3跳过".
                        timerText?.setText("$seconds" + "跳过")
                    }
                })
            }

            override fun onFinish() {
                // The countdown's end closes the ad as a skip does, without the pass.
                UIUtil.postTaskSafely(object : Runnable {
                    override fun run() {
                        stopTimer()
                        timerText?.setOnClickListener(null)
                        callback?.onDismissed(PluginBaiduMobAds.BAIDU_OPEN_SCREEN_TYPE)
                    }
                })
            }
        })
        UIUtil.postTaskDelay(object : Runnable {
            override fun run() {
                timerText?.setVisibility(View.VISIBLE)
                countdownTimer?.start()
            }
        }, 1000)
    }


    /**
     * 释放计时器。
     */
    private fun stopTimer() {
        if (countdownTimer != null) {
            countdownTimer!!.stop()
            countdownTimer = null
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that calls startCountdown, so that
     * thread needs one.
     */
    class CountdownTimer(private val listener: CountdownListener) : Handler(), Runnable {
        private val totalSeconds = 4
        private var remainingSeconds = 0
        fun start() {
            stop()
            post(this)
        }

        fun stop() {
            removeCallbacksAndMessages(null)
            remainingSeconds = totalSeconds
        }

        /**
         * Each run schedules the next run first. From 4 it reports 4, 3, 2, 1 and 0. On the sixth
         * run the count is -1, so it finishes, and stop() removes the run already queued.
         */
        override fun run() {
            postDelayed(this, 1000L)
            val remainingTime = remainingSeconds
            if (remainingTime < 0) {
                listener.onFinish()
                stop()
            } else {
                listener.onTick(remainingTime)
            }
            remainingSeconds--
        }


    }

    interface CountdownListener {
        fun onFinish()

        fun onTick(seconds: Int)
    }

    /**
     * The lookup searches this layout's own children, not rootView, where the layout was inflated.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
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
