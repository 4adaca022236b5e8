package com.baidu.wallet.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts and the activity-managed dialogs of the wallet screens.
 */
public class GlobalUtils {
    /** Bundle key of the message handed to a dialog by {@link #safeShowDialog}. */
    public static final String DIALOG_MESSAGE = "dialog_message";

    /** Shows a short toast; null or empty text shows nothing. */
    public static void toast(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Dismisses the managed dialog; a dialog never shown is ignored. */
    public static void safeDismissDialog(Activity activity, int id) {
        try {
            // Activity.dismissDialog throws IllegalArgumentException for an id never shown with
            // showDialog; that case is only logged.
            activity.dismissDialog(id);
        } catch (IllegalArgumentException e) {
            LogUtil.d("GlobalUtils", "dialog " + id + " was not shown");
        }
    }

    /** Shows the managed dialog with the message; a finishing activity shows nothing. */
    public static void safeShowDialog(Activity activity, int id, String message) {
        // A finishing activity gets no new dialog, and a null activity is ignored.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(DIALOG_MESSAGE, message);
        // The same Bundle reaches onCreateDialog and onPrepareDialog, which read the text under
        // DIALOG_MESSAGE.
        activity.showDialog(id, args);
    }
}
