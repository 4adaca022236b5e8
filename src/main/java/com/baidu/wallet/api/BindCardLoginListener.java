/*
 * Resumes a card-binding request once login finishes. On success it adds the user type and token
 * to the params and passes them to BaiduPay. On failure it reports -5 with null data to the
 * caller's BindBack.
 */
package com.baidu.wallet.api;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.BindBack;
import com.baidu.wallet.paysdk.api.BaiduPay;

import java.util.Map;

public class BindCardLoginListener implements ILoginBackListener {
    final BindBack callback;
    final Context context;
    final String extra;
    final Map params;
    final BaiduWallet wallet;

    BindCardLoginListener(BaiduWallet wallet, Map params, String extra, Context context, BindBack callback) {
        this.wallet = wallet;
        this.params = params;
        this.extra = extra;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFail(int resultCode, String failMsg) {
        if (this.callback != null) {
            this.callback.onBindResult(-5, null);
        }
    }

    @Override
    public void onSuccess(int userType, String loginToken) {
        // params is written in place, so it must be non-null; the int user type is stored as text,
        // e.g. 1 becomes "1".
        this.params.put("userType", userType + "");
        this.params.put("tokenValue", loginToken);
        // A non-empty extra selects doBindCardExt, which receives it; otherwise only the map is
        // passed on.
        if (!TextUtils.isEmpty(this.extra)) {
            BaiduPay.getInstance().doBindCardExt(this.context, this.callback, this.params, this.extra);
        } else {
            BaiduPay.getInstance().doBindCardExtByMap(this.context, this.callback, this.params);
        }
    }
}
