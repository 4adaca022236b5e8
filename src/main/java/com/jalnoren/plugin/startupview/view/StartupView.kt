/*
 * Builds the startup screen from an inflated layout. It picks one of three setups from
 * StartupConfig and AdManagerPao state: a third-party ad with the logo, a cached ad shown with a
 * logo, splash tip or background, or the default ad plus logo. The constructor inflates the layout
 * and calls initViews. initViews fills the chosen views, creates a countdown that starts the game
 * when it finishes, sizes everything for portrait or landscape through LayoutUtil, and shows the
 * privacy button. resetViews repeats that setup after removing the old ad view, outside code can
 * start, pause and resume the countdown, and background clicks are forwarded to StartupConfig.
 */
package com.jalnoren.plugin.startupview.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.plugin.startupview.R
import com.jalnoren.plugin.startupview.controller.CountdownTimer
import com.jalnoren.plugin.startupview.controller.StartupAdController
import com.jalnoren.plugin.startupview.core.StartupConfig
import com.jalnoren.plugin.startupview.core.StartupSystem
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugins.pao.BasePao
import com.jalnoren.plugins.pao.StartupViewPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.GameCallbackManager
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.UIUtil
import com.superdo.magina.autolayout.util.LayoutUtil
import java.util.HashMap

/**
 * 启动界面视图，负责显示logo、广告、背景和版权信息
 * 支持横竖屏适配，处理各种启动场景的界面展示
 */
@SuppressLint("ViewConstructor")
class StartupView(context: Context, startupSystem: StartupSystem) : RelativeLayout(context), View.OnClickListener {

    private val logTag = "PluginStartupView"
    /**
     * Nullable copy of the constructor argument; ad views are created through it with
     * createAdView.
     */
    private var startupSystem: StartupSystem? = null
    /**
     * The inflated layout; every findRootViewById lookup goes through it, so it must be set before
     * initViews runs, which the init block ensures.
     */
    private var rootView: View? = null
    /**
     * Stays null until setupLogo runs; the layout adapters skip sizing it while it is null.
     */
    private var logoView: ImageView? = null
    private var adTipView: ImageView? = null
    private var backgroundView: ImageView? = null
    private var copyrightView: TextView? = null
    private var channelLogoView: ImageView? = null
    private var adFrame: RelativeLayout? = null
    /**
     * Ad view created by startupSystem; resetViews removes it from adFrame before a rebuild may
     * add a new one.
     */
    private var adContainer: ViewGroup? = null
    /**
     * Null when no countdown applies (logo shown or third-party ad) or after it finished, which
     * turns start, pause and resume into no-ops.
     */
    private var startupCountdown: CountdownTimer? = null
    /**
     * Created lazily by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Order matters: rootView must be inflated before initViews, and setupBackgroundClick must
     * follow initViews because backgroundView is only assigned there.
     */
    init {
        // 保存启动系统引用
        this.startupSystem = startupSystem
        // 加载布局文件
        rootView = inflate(context, R.layout.plugin_startupre_main_activity, this)
        // 初始化视图
        initViews()
        // 设置背景点击事件
        setupBackgroundClick()
    }

    /**
     * 重置视图状态
     */
    fun resetViews() {
        // Removing the old ad container and rebuilding are wrapped in one Runnable handed to
        // UIUtil.postTaskSafely.
        UIUtil.postTaskSafely(object : Runnable {
            override fun run() {
                if (adContainer != null) {
                    // Without this removal the rebuild could add a second ad view into adFrame.
                    adFrame?.removeView(adContainer)
                }
                initViews()
                // The click must be rebound because this rebuild may be the first to assign
                // backgroundView.
                setupBackgroundClick()
            }
        })
    }

    /**
     * 初始化视图组件
     */
    private fun initViews() {
        // 确保启动配置已初始化
        StartupConfig.init()

        // 初始化各个View
        adFrame = findRootViewById(R.id.iv_ad_frame)
        copyrightView = findRootViewById(R.id.tv_copyright)
        copyrightView!!.text = StartupConfig.copyrightText()

        // 检查第三方广告条件
        val canUseThirdAd = ApkUtil.isLY() && AdManagerPao.isThirdAdStartupOpen() && AdManagerPao.isOpenScreenReady()

        // Cases are checked in order. A ready third-party ad wins, the cached-ad case needs all
        // four StartupConfig checks to pass, and anything else falls to the default.
        when {
            // 第三方广告启动
            canUseThirdAd -> {
                setupLogo()
                adContainer = startupSystem?.createAdView()
                adFrame!!.addView(adContainer)
            }

            // 广告准备好并已缓存
            !StartupConfig.isLogoOnly() && !StartupConfig.isNoAdShown()
                    && StartupConfig.isAdReady() && StartupConfig.isAdCached() -> {
                // Inside the cached-ad case one of three sub-modes applies: logo, splash ad (ad
                // hidden, tip optionally shown), or background only with the ad disabled.
                if (StartupConfig.isLogoShown()) {
                    setupLogo()
                } else if (StartupConfig.isSplashAd()) {
                    StartupAdController.instance.setAdVisible(false)
                    if (StartupConfig.isTipShown()) {
                        adTipView = findRootViewById(R.id.iv_ad_tip)
                        adTipView!!.visibility = View.VISIBLE
                        adTipView!!.setImageResource(R.drawable.plugin_startupre_ad_tip)
                    }
                } else {
                    StartupAdController.instance.setAdEnabled(false)
                    StartupConfig.showBackground()
                }

                // The same logo flag then decides placement: with a logo the ad view goes into
                // adFrame, otherwise the background bitmap is shown and becomes the clickable
                // target.
                if (StartupConfig.isLogoShown()) {
                    adContainer = startupSystem?.createAdView()
                    adFrame!!.addView(adContainer)
                } else {
                    backgroundView = findRootViewById(R.id.iv_bg)
                    backgroundView!!.setImageBitmap(StartupConfig.getBackgroundBitmap())
                    backgroundView!!.visibility = View.VISIBLE
                }
            }

            // 默认情况：显示开屏广告和Logo
            else -> {
                // The default path leaves adContainer unset, so resetViews has nothing of its own
                // to remove afterwards.
                StartupAdController.instance.showAd()
                setupLogo()
            }
        }

        // A rebuild (resetViews) stops the running timer first, so only a new one ends the start.
        startupCountdown?.pause()
        startupCountdown = null
        // 初始化启动倒计时器
        if (!StartupConfig.isLogoShown() && !canUseThirdAd) {
            // On finish it starts the game unless the nine-logo view is showing, then clears the
            // field so later pause and resume calls do nothing.
            startupCountdown = CountdownTimer(object : CountdownTimer.Callback {
                override fun onFinish() {
                    if (!StartupViewPao.isShowNineLogoView()) {
                        GameCallbackManager.callGameStart()
                    }
                    startupCountdown = null
                }
            })
            startupCountdown!!.start()
        }

        // 根据屏幕方向适配布局
        if (App.get().isScreenVertical) {
            // Runs after the branch above because both adapters size only the views that branch
            // assigned.
            adaptLayoutVertical()
        } else {
            adaptLayoutHorizontal()
        }

        // 设置隐私协议
        setupPrivacyAgreement()
    }

    /**
     * 设置Logo显示
     */
    private fun setupLogo() {
        logoView = findRootViewById(R.id.iv_logo)
        logoView!!.setImageResource(if (ApkUtil.isLY()) R.drawable.plugin_startupre_logo_ly else R.drawable.plugin_startupre_logo)
        logoView!!.visibility = View.VISIBLE
    }

    /**
     * 设置背景点击事件
     */
    private fun setupBackgroundClick() {
        backgroundView?.setOnClickListener(this)
    }

    /**
     * 适配水平布局
     */
    private fun adaptLayoutHorizontal() {
        // 计算单位尺寸
        val unitMargin = if (App.getPhoneConf().marginLRUnit >= 84) 168f else 0f
        // unitMargin is 168 only when marginLRUnit is at least 84; it also decides whether the top
        // logo is shown at the end.
        val unitHeight = App.getPhoneConf().heightUnit * 1f
        val unitWidth = 1920f
        // Content width scales 900 design units by heightUnit/1920; for heightUnit 1080 that is
        // 900*1080/1920 = 506.25.
        val contentWidth = 900 * unitHeight / unitWidth

        // 适配广告框架
        LayoutUtil.adapterView4RL(adFrame, unitHeight, contentWidth, 0f, unitMargin, 0f, 0f)

        // 适配Logo
        if (logoView != null) {
            LayoutUtil.adapterView4RL(logoView, 825f, 335f)
        }

        // 适配广告提示
        if (adTipView != null) {
            LayoutUtil.adapterView4RL(adTipView, 77f, 42f, 0f, 0f, 20f, 55f)
        }

        // 适配版权信息
        val unitSize = App.getPhoneConf().heightUnit * 1f / unitWidth
        LayoutUtil.adapterTextSize(copyrightView, 42)
        val minCopyrightHeight = 54 * unitSize
        var copyrightHeight = App.getPhoneConf().widthUnit - contentWidth - unitMargin
        if (copyrightHeight < minCopyrightHeight) {
            copyrightHeight = minCopyrightHeight
        }
        LayoutUtil.adapterView4RL(copyrightView, 0f, copyrightHeight, 0f, 0f, 0f, 0f)

        // 适配渠道Logo
        if (StartupConfig.isChannelLogoShown()) {
            var maxLogoHeight = 180 * unitSize
            val align = if (maxLogoHeight <= copyrightHeight) "CENTER" else "LEFT"
            val channelLogo = StartupConfig.createChannelLogo(App.get(), align)
            if (channelLogo != null) {
                channelLogoView = findRootViewById<ImageView>(R.id.iv_channel_logo)
                channelLogoView!!.setImageBitmap(channelLogo)
                channelLogoView!!.visibility = View.VISIBLE
            }
            // Checks the field rather than the new bitmap, so a channel logo view kept from an
            // earlier build is still sized.
            if (channelLogoView != null) {
                if (maxLogoHeight <= copyrightHeight) {
                    // When the logo fits, its height grows to about 234 units, capped at the strip
                    // height.
                    maxLogoHeight = 233.99998f * unitSize
                    if (copyrightHeight < maxLogoHeight) {
                        maxLogoHeight = copyrightHeight
                    }
                }
                // Half the leftover strip centres the logo. It goes negative only when the
                // 180-unit logo is taller than the strip, and then a fixed left margin of 100 is
                // used instead.
                val marginRight = (copyrightHeight - maxLogoHeight) * 0.5f
                var marginLeft = 0f
                var actualMarginRight = marginRight

                if (actualMarginRight < 0) {
                    marginLeft = 100f
                    actualMarginRight = 0f
                }

                // Width keeps a 1.56 ratio to height; a height of 100 gives a width of 156.
                val logoWidth = maxLogoHeight * 1.56f
                LayoutUtil.adapterView4RL(
                    channelLogoView,
                    logoWidth,
                    maxLogoHeight,
                    marginLeft,
                    0f,
                    0f,
                    actualMarginRight
                )
            }
        }

        // 适配顶部Logo
        if (unitMargin > 0) {
            val topLogoView = findRootViewById<ImageView>(R.id.iv_bbs)
            // Width depends on language: 520 for zh, 298 otherwise.
            val topLogoWidth = if (UIUtil.getLanguage() == "zh") 520f else 298f
            LayoutUtil.adapterView4RL(topLogoView, topLogoWidth, 80f, 64f, 44f, 0f, 0f)
            topLogoView.visibility = View.VISIBLE
            topLogoView.setImageResource(if (ApkUtil.isLY()) R.drawable.plugin_startupre_top_logo_ly else R.drawable.plugin_startupre_top_logo)
        }
    }

    /**
     * 适配垂直布局
     */
    private fun adaptLayoutVertical() {
        val widthUnit = App.getPhoneConf().widthUnit.toFloat()
        val heightUnit = App.getPhoneConf().heightUnit
        // Scale from the 1920-high design; heightUnit 1920 gives ratio 1.
        val ratio = heightUnit * 1f / 1920
        // Without a logo, the 1520*ratio-wide frame is centred by a negative margin of half its
        // overflow; ratio 1 and widthUnit 1080 give -(1520-1080)/2 = -220.
        val marginLeft = if (StartupConfig.isLogoShown()) 0f else -(1520 * ratio - widthUnit) / 2

        // 适配广告框架
        LayoutUtil.adapterView4RL(adFrame, 1520 * ratio, 1800 * ratio, marginLeft, 0f, marginLeft, 0f)

        // 适配Logo
        if (logoView != null) {
            LayoutUtil.adapterView4RL(logoView, 676f, 356f)
        }

        // 适配广告提示
        if (adTipView != null) {
            // Subtracting marginLeft offsets the tip by the frame's overflow, so it keeps its
            // 25-unit inset from the visible edge.
            LayoutUtil.adapterView4RL(adTipView, 96f, 52f, 0f, 0f, 25f - marginLeft, 25f)
        }

        // 适配版权信息
        val copyrightHeight = 120 * ratio
        LayoutUtil.adapterTextSize(copyrightView, 36)
        LayoutUtil.adapterView4RL(copyrightView, widthUnit, copyrightHeight)

        // 适配渠道Logo
        if (StartupConfig.isChannelLogoShown()) {
            val channelLogo = StartupConfig.createChannelLogo(App.get(), "LEFT")
            if (channelLogo != null) {
                channelLogoView = findRootViewById<ImageView>(R.id.iv_channel_logo)
                channelLogoView!!.setImageBitmap(channelLogo)
                channelLogoView!!.visibility = View.VISIBLE
            }
            if (channelLogoView != null) {
                val bottomY = if ((App.getPhoneConf().heightUnit - 1800 * ratio) < copyrightHeight) {
                    copyrightHeight
                } else {
                    (App.getPhoneConf().heightUnit - 1800 * ratio)
                }
                LayoutUtil.adapterView4RL(channelLogoView, 412f, 264f, 27f, 0f, 0f, bottomY)
            }
        }
    }

    /**
     * 设置隐私协议
     */
    private fun setupPrivacyAgreement() {
        // International builds never show the privacy button.
        if (ApkUtil.isInternationalApp() || ApkUtil.isDomesticChannelInternationalApp()) {
            return
        }
        // 未集成账号插件则不显示隐私协议
        if (BasePao.getPlugin("Account") == null) {
            return
        }
        var privateAgreementBtn = findRootViewById<ImageView>(R.id.iv_private_agreement)
        LayoutUtil.adapterView4RL(privateAgreementBtn, 228f, 56f)
        privateAgreementBtn.visibility = View.VISIBLE
        // setOnClickListener replaces any earlier listener, so repeated rebuilds do not stack
        // handlers.
        privateAgreementBtn.setOnClickListener(PrivacyClickListener)
    }

    /**
     * 开始启动倒计时
     */
    fun startCountdown() {
        // No-op when no countdown exists, for example in logo or third-party-ad modes or after it
        // finished.
        startupCountdown?.start()
    }

    /**
     * 暂停启动倒计时
     */
    fun pauseCountdown() {
        startupCountdown?.pause()
    }

    /**
     * 恢复启动倒计时
     */
    fun resumeCountdown() {
        startupCountdown?.resume()
    }

    /**
     * 处理点击事件
     */
    override fun onClick(v: View?) {
        // The identity check ensures only a background click reaches StartupConfig, even if this
        // listener is set on other views.
        if (v == backgroundView) {
            LogUtil.i(logTag, "onclick")
            StartupConfig.onBackgroundClick()
        }
    }

    /**
     * 根据ID查找根视图中的控件
     *
     * @param id 控件ID
     * @return 找到的控件
     */
    private fun <T : View> findRootViewById(id: Int): T {
        // T is not checked against the found view; a wrong type surfaces only where the result is
        // used.
        return rootView!!.findViewById(id)
    }

    /**
     * 查找缓存的视图
     *
     * @param id 视图ID
     * @return 视图对象，如果未找到则返回null
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss, so ids that were not found are searched again on every
        // call.
        var view: View? = viewCache!![id]
        if (null == view) {
            // Searches this layout directly, unlike findRootViewById, which goes through rootView.
            view = this.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * 清空视图缓存
     */
    fun clearViewCache() {
        // The map is kept and refilled lazily by later findCachedView calls.
        viewCache?.clear()
    }
}
