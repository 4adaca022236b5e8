package com.baidu.wallet.paysdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The wallet's per-app user preferences: the logged-in uid and token and the outer-interface data.
 */
public class UserStorage {
    private static final String PREFS = "wallet_user";
    public static final String KEY_UID = "uid";
    public static final String KEY_TOKEN = "token";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE: only this app reads the file.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background; reads see the value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "".
        return prefs(context).getString(key, "");
    }

    public static String getUid(Context context) {
        return getString(context, KEY_UID);
    }

    /** Key of the logged-in user's outer-interface data; "" when nobody is logged in. */
    public static String getLoginDataKey(Context context) {
        String uid = getUid(context);
        // e.g. uid 42 gives "login_data_42".
        return TextUtils.isEmpty(uid) ? "" : "login_data_" + uid;
    }
}
