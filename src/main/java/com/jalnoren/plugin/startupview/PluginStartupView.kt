package com.jalnoren.plugin.startupview

import com.jalnoren.plugins.interfaces.IStartupView

/** 启动插件入口，注册名 "StartupView"（StartupViewPao） */
class PluginStartupView : IStartupView {

    /** This build has no nine-logo view, so it is never up. */
    override fun isShowNineLogoView(): Boolean = false
}
