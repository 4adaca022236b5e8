/*
 * Shared click handler that asks AccountPao to show the privacy agreement screen whenever a bound
 * view is clicked.
 */
package com.jalnoren.plugin.startupview.view

import android.view.View
import com.jalnoren.plugins.pao.AccountPao

/**
 * 隐私协议点击监听器
 * 处理隐私协议按钮的点击事件
 */
object PrivacyClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // 显示隐私协议Activity
        AccountPao.showPrivacyAgreementActivity()
    }
}
