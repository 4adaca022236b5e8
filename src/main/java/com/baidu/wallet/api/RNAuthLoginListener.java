/*
 * Resumes a real-name authentication request after login. Failure sends -5 with null data to the
 * RNAuthCallBack, and success hands the updated params to BaiduPay.doRNAuth.
 */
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

    RNAuthLoginListener(BaiduWallet wallet, Map params, Context context, RNAuthCallBack callback) {
        this.wallet = wallet;
        this.params = params;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        if (this.callback != null) {
            // The login's errorCode and errorMsg are dropped; the caller only sees -5.
            this.callback.onRNAuthResult(-5, null);
        }
    }

    @Override
    public void onSuccess(int userType, String loginToken) {
        // Writes userType and loginToken into the caller's map as userType and tokenValue, so
        // params must be non-null.
        this.params.put("userType", userType + "");
        this.params.put("tokenValue", loginToken);
        // The context and callback given at construction are passed on, so doRNAuth reports to the
        // original caller.
        BaiduPay.getInstance().doRNAuth(this.context, this.params, this.callback);
    }
}
