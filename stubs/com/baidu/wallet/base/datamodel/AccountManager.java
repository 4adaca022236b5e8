package com.baidu.wallet.base.datamodel;

import android.content.Context;

import com.baidu.wallet.api.ILoginBackListener;

/**
 * Stand-in for the sign-in service (host login and the account it keeps). login answers success
 * at once with a token made from the app's package name.
 */
public class AccountManager {
    private static AccountManager instance;
    private int loginType = -1;
    private String token;

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void saveBdussOrToken(int type, String value) {
        loginType = type;
        token = value;
    }

    public boolean isLogin() {
        return token != null;
    }

    /** The host login: answers onSuccess(0, "bduss:" + package). */
    public void login(Context context, ILoginBackListener listener) {
        listener.onSuccess(0, "bduss:" + context.getPackageName());
    }

    public String getToken() {
        return token;
    }
}
