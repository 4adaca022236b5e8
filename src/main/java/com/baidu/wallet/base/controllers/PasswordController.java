package com.baidu.wallet.base.controllers;

import android.content.Context;

import com.baidu.wallet.api.CheckCallBack;
import com.baidu.wallet.paysdk.api.BaiduPay;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks, sets and resets the pay password through the pay SDK and tells the listener the result:
 * result 0 is success, any other result a failure.
 */
public class PasswordController {
    /** Where a set/reset request comes from, in the pay SDK's "from" parameter. */
    public static final String FROM_RNAUTH = "from_realname_auth_set";
    public static final String FROM_USER = "from_user_set";
    public static final String FROM_FORGET = "from_forget";

    private static PasswordController instance;

    /** Result of a password check, set or reset. */
    public interface IPwdListener {
        void onFail(int errorCode, String errorMsg);

        void onSucceed(String result);
    }

    public static synchronized PasswordController getPassWordInstance() {
        if (instance == null) {
            instance = new PasswordController();
        }
        return instance;
    }

    private static Map<String, String> from(String from) {
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        return params;
    }

    private static CheckCallBack relay(final IPwdListener listener) {
        return (code, desc) -> {
            if (listener == null) {
                return;
            }
            if (code == 0) {
                listener.onSucceed(desc);
            } else {
                listener.onFail(code, desc);
            }
        };
    }

    public void checkPwd(Context context, String from, IPwdListener listener) {
        BaiduPay.getInstance().doCheckPwd(context, from(from), relay(listener));
    }

    public void setPwdByRNAuth(Context context, IPwdListener listener) {
        BaiduPay.getInstance().doSetPwd(context, from(FROM_RNAUTH), relay(listener));
    }

    public void setPasswdByUser(Context context, IPwdListener listener) {
        BaiduPay.getInstance().doSetPwd(context, from(FROM_USER), relay(listener));
    }

    /** Resets a forgotten pay password (name as the callers spell it). */
    public void fogetPasswd(Context context, IPwdListener listener) {
        BaiduPay.getInstance().doSetPwd(context, from(FROM_FORGET), relay(listener));
    }
}
