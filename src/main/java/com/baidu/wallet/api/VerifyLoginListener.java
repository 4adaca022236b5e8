/*
 * Resumes bank card verification after login. Success writes userType and tokenValue into the
 * given params and calls BaiduPay.doVerifyBankCards; failure reports -5 with null data.
 */
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.android.pay.VerifyBack;
import com.baidu.wallet.paysdk.api.BaiduPay;

import java.util.Map;

public class VerifyLoginListener implements ILoginBackListener {
    final VerifyBack callback;
    final Context context;
    final Map params;
    final BaiduWallet wallet;

    VerifyLoginListener(BaiduWallet wallet, Map params, Context context, VerifyBack callback) {
        this.wallet = wallet;
        this.params = params;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFail(int resultCode, String failMsg) {
        if (this.callback != null) {
            this.callback.onVerifyResult(-5, null);
        }
    }

    @Override
    public void onSuccess(int userType, String loginToken) {
        // params is updated in place, so it must be non-null; the int user type is stored as a
        // string, e.g. 2 becomes "2".
        this.params.put("userType", userType + "");
        this.params.put("tokenValue", loginToken);
        BaiduPay.getInstance().doVerifyBankCards(this.context, this.callback, this.params);
    }
}
