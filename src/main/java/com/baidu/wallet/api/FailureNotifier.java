package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.utils.ResUtils;

/**
 * Delivers a failure to the relay's callback. The code is passed on unchanged, and only the
 * message text depends on it.
 */
public class FailureNotifier implements Runnable {
    final CallbackRelay listener;
    final int code;

    FailureNotifier(CallbackRelay relay, int code) {
        this.listener = relay;
        this.code = code;
    }

    @Override
    public void run() {
        String str = "";
        int errCode = this.code;
        // Only data and network failures get a user-facing message; other codes pass an empty one
        if (errCode == BaseBean.ERR_NO_CONTENT || errCode == BaseBean.ERR_HTTP || errCode == BaseBean.ERR_PARSE) {
            str = ResUtils.getString(this.listener.context, "fp_get_data_fail");
        } else if (errCode == BaseBean.ERR_NO_NETWORK) {
            str = ResUtils.getString(this.listener.context, "ebpay_no_network");
        }
        this.listener.callback.onFail(this.code, str);
    }
}
