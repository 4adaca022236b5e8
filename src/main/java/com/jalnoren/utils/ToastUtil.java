/*
 * Shows a short toast from any thread by handing it to the main thread through UIUtil.
 */
package com.jalnoren.utils;

import android.widget.Toast;

import com.jalnoren.app.App;

/** Toasts. */
public class ToastUtil {

    public static void showToastShort(final String text) {
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                // The application context keeps the toast from holding on to an activity.
                Toast.makeText(App.get(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
