package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;

import java.util.Map;

public class LoginStateNormalizer implements PassUtil.IPassNormalize {
    final BaiduWallet wallet;

    LoginStateNormalizer(BaiduWallet baiduWallet) {
        this.wallet = baiduWallet;
    }

    /**
     * Notifies the wallet's login listener when one is present, and always returns false.
     */
    @Override
    public boolean onNormalize(Context context, int i, Map map) {
        LogUtil.logd("onNormalize ");
        if (this.wallet.loginListener != null) {
            this.wallet.loginListener.onLoginChanaged(context, map);
        }
        return false;
    }
}
