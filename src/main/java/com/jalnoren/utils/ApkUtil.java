package com.jalnoren.utils;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.jalnoren.app.App;

import java.io.File;

/** Apps and build flavours. This build is the domestic, single (not combined, not super) app. */
public class ApkUtil {

    /** Whether the APK at path parses as a package. */
    public static boolean apkIsComplete(String path) {
        // Returns null when the file is missing, truncated or not an APK, so a partial download
        // reads as incomplete.
        return App.get().getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    /** App key to package name: the keys are package names. */
    public static String dealPackageName(String appKey) {
        // Null becomes "" so callers can build paths and URLs without a check.
        return appKey == null ? "" : appKey;
    }

    /** 合体版 (several apps combined in one). */
    public static boolean isCombinedTransport() {
        // Fixed in this build, like the other flavour checks, so callers' branches for those
        // flavours never run.
        return false;
    }

    public static boolean isDomesticChannelInternationalApp() {
        return false;
    }

    /** Whether the app's APK is in the local APK folder. */
    public static boolean isDownloaded(String appKey) {
        // Checks only that the file exists. apkIsComplete checks whether it parses.
        return new File(PathUtil.getApkPath(appKey)).exists();
    }

    public static boolean isInstalled(String packageName) {
        try {
            // Throws NameNotFoundException when the package is absent. That exception is the
            // not-installed answer.
            App.get().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInternationalApp() {
        return false;
    }

    /** The LY brand build: manifest meta-data "LY" (App.ly). */
    public static boolean isLY() {
        return App.get().ly;
    }

    public static boolean isSuperApp() {
        return false;
    }

    /** Starts the app's launcher activity; clearTop brings an already running task to its root. */
    public static void launchApp(String packageName, boolean clearTop) {
        Intent intent = App.get().getPackageManager().getLaunchIntentForPackage(packageName);
        // No launcher activity, or not installed, so there is nothing to start.
        if (intent == null) {
            return;
        }
        // NEW_TASK lets the start work even when App.get() is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        App.get().startActivity(intent);
    }

    /** The host app's label. */
    public static String getAppName() {
        // loadLabel returns a CharSequence in the current locale; valueOf makes it a String.
        return String.valueOf(App.get().getApplicationInfo().loadLabel(App.get().getPackageManager()));
    }
}
