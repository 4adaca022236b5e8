/*
 * Implements PassUtil.IPassNormalize by logging, then passing the context and map to the wallet's
 * loginListener via onLoginChanaged; code is unused.
 */
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;

import java.util.Map;

public class LoginStateNormalizer implements PassUtil.IPassNormalize {
    final BaiduWallet wallet;

    LoginStateNormalizer(BaiduWallet wallet) {
        this.wallet = wallet;
    }

    @Override
    public boolean onNormalize(Context context, int code, Map map) {
        LogUtil.logd("onNormalize ");
        // loginListener is read from the wallet on each call, so a listener set later is still
        // reached.
        if (this.wallet.loginListener != null) {
            this.wallet.loginListener.onLoginChanaged(context, map);
        }
        return false;
    }
}
