package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.rnauth.RNAuthCallBack;

import java.util.Map;

public class RNAuthLoginListener implements ILoginBackListener {
    final RNAuthCallBack callback;
    final Context context;
    final Map params;
    final BaiduWallet wallet;

    RNAuthLoginListener(BaiduWallet baiduWallet, Map map, Context context, RNAuthCallBack rNAuthCallBack) {
        this.wallet = baiduWallet;
        this.params = map;
        this.context = context;
        this.callback = rNAuthCallBack;
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        // A login failure is reported as -5 with no data.
        if (this.callback != null) {
            this.callback.onRNAuthResult(-5, null);
        }
    }

    @Override
    public void onSuccess(int result, String extra) {
        // Writes result and extra into the caller's map as userType and tokenValue, so params must
        // be non-null.
        this.params.put("userType", result + "");
        this.params.put("tokenValue", extra);
        BaiduPay.getInstance().doRNAuth(this.context, this.params, this.callback);
    }
}
