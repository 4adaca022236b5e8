/*
 * Thin wrappers over android.util.Log that use one shared tag, a separate ad tag, or the caller's
 * tag.
 */
package com.jalnoren.utils;

import android.util.Log;

/** android.util.Log wrappers. */
public class LogUtil {
    private static final String TAG = "Jalnoren";

    /** Ad debug log; level 1 = info, 2 = error. */
    public static void ad(String msg, int level) {
        // Any level of 2 or more logs as an error; 1, 0 and negative levels log as info.
        if (level >= 2) {
            Log.e("JalnorenAd", msg);
        } else {
            Log.i("JalnorenAd", msg);
        }
    }

    public static void e(Exception e) {
        // Logs the exception's text with its stack trace. String.valueOf turns a null into the
        // text "null".
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Trace. */
    public static void t(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
