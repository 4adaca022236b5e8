package com.jalnoren.utils;

import com.jalnoren.app.C;

import java.io.File;

/** Local files of an app key. */
public class PathUtil {

    /** APK_PATH/<appKey>.apk */
    public static String getApkPath(String appKey) {
        // The key goes in as it is, so null gives "null.apk".
        return C.Path.APK_PATH + appKey + ".apk";
    }

    /** ICON_PATH/<appKey>.png */
    public static String getIconPath(String appKey) {
        return C.Path.ICON_PATH + appKey + ".png";
    }

    /** Whether the app's icon is there and not empty. */
    public static boolean iconIsComplete(String appKey) {
        File icon = new File(getIconPath(appKey));
        // A zero-length file counts as missing, and so does a folder of that name.
        return icon.isFile() && icon.length() > 0;
    }
}
