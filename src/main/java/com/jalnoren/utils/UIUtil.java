/*
 * Helpers for the main thread, resources and screen facts. One Handler on the main looper runs
 * posted and delayed tasks, and the other methods read resources, locale and configuration through
 * the application.
 */
package com.jalnoren.utils;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jalnoren.app.App;

import java.util.Locale;

/** Main-thread tasks, resources and screen facts. */
public class UIUtil {
    /**
     * Built once on the main looper, so tasks posted from any thread run on the main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static int dip2Px(int dip) {
        // Adding 0.5 before the int cast rounds positive values: 3 dip at density 2.75 is 8.25,
        // plus 0.5 is 8.75, which casts to 8.
        return (int) (dip * App.get().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void drawBackgroundWithId(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    public static int getColor(int resId) {
        return App.get().getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return App.get().getResources().getDrawable(resId);
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /** "zh", "en", ... */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Language code sent to the servers: 1 Chinese, 2 English, 3 other. */
    public static int getLanguageInt() {
        String language = getLanguage();
        // Only the language part is compared, so Chinese of any region gives 1.
        if ("zh".equals(language)) {
            return 1;
        } else if ("en".equals(language)) {
            return 2;
        }
        return 3;
    }

    public static boolean isTablet() {
        // Masking keeps only the size bits, so large and xlarge screens count as tablets and
        // normal and small screens do not.
        return (App.get().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void postTaskDelay(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    /** Runs the task on the main thread: now when already there, else posted. */
    public static void postTaskSafely(Runnable task) {
        // On the main thread the task runs at once, in order with the caller's code. From other
        // threads it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }
}
