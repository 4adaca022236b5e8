/*
 * Continues a password check after login. Failure reports 2 with an empty message to the
 * CheckCallBack. Success records the logged-in user in AccountManager before BaiduPay runs the
 * check with the stored params.
 */
package com.baidu.wallet.api;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.paysdk.api.BaiduPay;

import java.util.Map;

public class CheckPwdLoginListener implements ILoginBackListener {
    final CheckCallBack callback;
    final Context context;
    final Map params;
    final BaiduWallet wallet;

    CheckPwdLoginListener(BaiduWallet wallet, Context context, Map params, CheckCallBack callback) {
        this.wallet = wallet;
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onFail(int resultCode, String failMsg) {
        if (this.callback != null) {
            this.callback.onCheckResult(2, "");
        }
    }

    /**
     * On login, builds a user from userType and the token and syncs it into AccountManager. The
     * password check then runs with the original params.
     */
    @Override
    public void onSuccess(int userType, String loginToken) {
        AccountManager.User user;
        // The user type is turned into text and parsed back; if parsing fails, the user is still
        // built, with type -1, instead of being dropped.
        String userTypeText = "" + userType;
        AccountManager accountManager = AccountManager.getInstance(this.context);
        if (TextUtils.isEmpty(userTypeText)) {
            user = null;
        } else {
            try {
                user = accountManager.new User(Integer.valueOf(userTypeText), loginToken);
            } catch (NumberFormatException e) {
                user = accountManager.new User(-1, loginToken);
            }
        }
        if (user != null) {
            // The sync goes through the AccountManager instance obtained with the new user, and it
            // happens before doCheckPwd is called.
            AccountManager.getInstance(this.context, user).sync(user);
        }
        BaiduPay.getInstance().doCheckPwd(this.context, this.params, this.callback);
    }
}
