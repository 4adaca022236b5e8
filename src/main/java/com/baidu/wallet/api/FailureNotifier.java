/*
 * Runnable that reports a failed request to the callback held by a CallbackRelay, choosing a
 * localized message from the relay's context by error code.
 */
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.utils.ResUtils;

public class FailureNotifier implements Runnable {
    final CallbackRelay relay;
    final int code;

    FailureNotifier(CallbackRelay relay, int code) {
        this.relay = relay;
        this.code = code;
    }

    @Override
    public void run() {
        String msg = "";
        int errCode = this.code;
        // Only data and network failures get a user-facing message; other codes pass an empty one
        if (errCode == BaseBean.ERR_NO_CONTENT || errCode == BaseBean.ERR_HTTP || errCode == BaseBean.ERR_PARSE) {
            msg = ResUtils.getString(this.relay.context, "fp_get_data_fail");
        } else if (errCode == BaseBean.ERR_NO_NETWORK) {
            msg = ResUtils.getString(this.relay.context, "ebpay_no_network");
        }
        // The callback runs on whatever thread executes this Runnable and receives the original
        // code unchanged, alongside the chosen message.
        this.relay.callback.onFail(this.code, msg);
    }
}
