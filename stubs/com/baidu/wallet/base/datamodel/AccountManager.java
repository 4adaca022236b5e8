// Stand-in for the sign-in service's AccountManager (outside code): keeps the logged-in user and
// the saved BDUSS / token; its login answers success at once with a token made from the package name.
package com.baidu.wallet.base.datamodel;

import android.content.Context;

import com.baidu.wallet.api.ILoginBackListener;

public class AccountManager {
    private static AccountManager instance;

    public User user;
    public int loginType = -1;
    public String bdussOrToken;

    /** A logged-in user: login type and its token. */
    public class User {
        public final int loginType;
        public final String token;

        public User(int loginType, String token) {
            this.loginType = loginType;
            this.token = token;
        }
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public static synchronized AccountManager getInstance(Context context, User user) {
        AccountManager manager = getInstance(context);
        manager.user = user;
        return manager;
    }

    public void sync(User user) {
        this.user = user;
        saveBdussOrToken(user.loginType, user.token);
    }

    public void saveBdussOrToken(int type, String value) {
        loginType = type;
        bdussOrToken = value;
    }

    public boolean isLogin() {
        return bdussOrToken != null;
    }

    /** The host login: answers onSuccess(0, "bduss:" + package). */
    public void login(Context context, ILoginBackListener listener) {
        listener.onSuccess(0, "bduss:" + context.getPackageName());
    }

    public String getToken() {
        return bdussOrToken;
    }
}
