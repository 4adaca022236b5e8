package com.jalnoren.plugin.startupview.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.startupview.controller.CountdownTimer
import com.jalnoren.plugin.startupview.controller.StartupAdController
import com.jalnoren.plugin.startupview.view.StartupView
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugins.pao.StartupViewPao
import com.jalnoren.utils.GameCallbackManager
import com.jalnoren.utils.LogUtil

/**
 * 启动系统：在启动 Activity 上盖上启动界面，提供开屏广告视图；启动结束后交给主界面
 * The launch view's countdown follows the activity's pause and resume.
 */
class StartupSystem(private val activity: Activity) : IShowOpenScreenCallback {
    private val logTag = "StartupSystem"
    private var adCountdown: CountdownTimer? = null

    /** Covers the activity with the launch view and returns it. */
    fun show(): StartupView {
        val view = StartupView(activity, this)
        // Added over the activity's own content, filling it.
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The one shared ad view moves onto this launch view.
        StartupAdController.instance.attach(view)
        // Registered on the application, so every activity is reported; only this activity drives
        // the countdown.
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(a: Activity) {
                if (a == activity) view.resumeCountdown()
            }

            override fun onActivityPaused(a: Activity) {
                if (a == activity) view.pauseCountdown()
            }

            override fun onActivityDestroyed(a: Activity) {
                // Unregistered when this activity goes, so the application no longer holds it
                // through the callback.
                if (a == activity) a.application.unregisterActivityLifecycleCallbacks(this)
            }

            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        })
        return view
    }

    /**
     * The ad container for the launch view's ad frame: the cached own ad under the logo, on its
     * own countdown, or else the open-screen ad the ad config chose, once it is ready, which ends the
     * start-up through this callback. With none ready the start-up ends at once.
     */
    fun createAdView(): ViewGroup? {
        val container = RelativeLayout(activity)
        if (StartupConfig.isLogoShown()) {
            val image = ImageView(activity)
            image.setImageBitmap(StartupConfig.getBackgroundBitmap())
            image.setOnClickListener { StartupConfig.onBackgroundClick() }
            container.addView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // A countdown from an earlier call is paused so it cannot also end the start-up.
            adCountdown?.pause()
            adCountdown = CountdownTimer(object : CountdownTimer.Callback {
                override fun onFinish() {
                    finish()
                }
            })
            // The own ad ends the start-up itself after DURATION; no open-screen callback comes
            // for it.
            adCountdown!!.start()
            return container
        }
        if (AdManagerPao.isOpenScreenReady()) {
            // This object receives the open screen's callbacks; dismissal or pass ends the
            // start-up.
            AdManagerPao.showOpenScreen(container, this)
        } else {
            // Nothing ready: the start-up ends now, and the container is still returned, empty.
            finish()
        }
        return container
    }

    /** The game starts unless the nine-logo view is up. */
    private fun finish() {
        if (!StartupViewPao.isShowNineLogoView()) {
            GameCallbackManager.callGameStart()
        }
    }

    override fun onCreate(platform: String) {
        LogUtil.i(logTag, "open screen shown: $platform")
    }

    override fun onClick(platform: String) {
        LogUtil.i(logTag, "open screen clicked: $platform")
    }

    override fun onLeaveApp(platform: String) {
        LogUtil.i(logTag, "open screen left the app: $platform")
    }

    override fun onDismissed(platform: String) {
        finish()
    }

    override fun onPass(platform: String) {
        finish()
    }
}
