/*
 * Pass normalization hook that forwards the context and map to the wallet's loginListener through
 * onLoginChanaged, when a listener is set.
 */
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;

import java.util.Map;

public class LoginNormalizer implements PassUtil.IPassNormalize {
    final BaiduWallet wallet;

    LoginNormalizer(BaiduWallet wallet) {
        this.wallet = wallet;
    }

    @Override
    public boolean onNormalize(Context context, int code, Map map) {
        LogUtil.logd("onNormalize ");
        if (this.wallet.loginListener != null) {
            this.wallet.loginListener.onLoginChanaged(context, map);
        }
        // Returns false whether or not a listener was notified.
        return false;
    }
}
