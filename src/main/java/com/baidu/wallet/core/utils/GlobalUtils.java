package com.baidu.wallet.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts and dialogs that tolerate a missing text or dialog.
 */
public final class GlobalUtils {
    private GlobalUtils() {
    }

    /** Shows a short toast; null or empty text shows nothing. */
    public static void toast(Context context, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void safeDismissDialog(Activity activity, int id) {
        try {
            activity.dismissDialog(id);
        } catch (IllegalArgumentException e) {
            // the dialog was never shown
        }
    }

    /** Shows dialog id; a message, when given, reaches onCreateDialog/onPrepareDialog as "msg". */
    public static void safeShowDialog(Activity activity, int id, String msg) {
        Bundle args = new Bundle();
        args.putString("msg", msg);
        if (!activity.isFinishing()) {
            activity.showDialog(id, args);
        }
    }
}
