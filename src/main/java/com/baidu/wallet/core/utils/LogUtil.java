package com.baidu.wallet.core.utils;

import android.util.Log;

/**
 * The wallet's log.
 */
public final class LogUtil {
    private static final String TAG = "BaiduWallet";

    private LogUtil() {
    }

    public static void logd(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
