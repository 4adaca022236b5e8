package com.jalnoren.plugin.parentcenter.c;

import com.jalnoren.plugin.account.common.AccountHelper;
import com.jalnoren.plugin.parentcenter.bean.BabyInfo;
import com.jalnoren.plugin.parentcenter.bean.UserInfo;

/** The parent centre's view of the account state kept by AccountHelper. */
public class LoginManager {

    public static boolean isLoggedIn() {
        return AccountHelper.isLogin();
    }

    /** The baby, or null when nobody is signed in. */
    public static BabyInfo getBabyInfo() {
        // Builds a new bean from AccountHelper on each call, so it reflects the current birthday,
        // never a cached one.
        return isLoggedIn() ? new BabyInfo(AccountHelper.getBabyBirthday()) : null;
    }

    /** The parent, or null when nobody is signed in. */
    public static UserInfo getUserInfo() {
        return isLoggedIn() ? new UserInfo(AccountHelper.getAccount()) : null;
    }
}
