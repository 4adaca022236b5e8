package com.jalnoren.app;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** App-wide constants. */
public class C {
    /** Folders the app writes to, each ending in "/"; set and created by App.onCreate. */
    public static class Path {
        /** The app's private files folder. */
        public static String SELF_PATH;
        /** External storage root. */
        public static String SD_PATH;
        /** The app's own folder on external storage. */
        public static String SDCARD_SELF_PATH;
        /** Folder shared by the company's apps. */
        public static String PUBLIC_PATH;
        /** Icon library. */
        public static String ICON_PATH;
        /** Local APKs. */
        public static String APK_PATH;
        /** Downloaded APKs. */
        public static String WONDERLAND_APK_PATH;

        /** @return whether the public storage root can be written (SD_PATH is that root) */
        static boolean init(Context context) {
            SELF_PATH = dir(context.getFilesDir());
            File external = context.getExternalFilesDir(null);
            // Without external storage the app's own external folder falls back to the private
            // files folder.
            SDCARD_SELF_PATH = dir(external != null ? external : context.getFilesDir());
            File root = Environment.getExternalStorageDirectory();
            // When the public root is missing or can't be written, SD_PATH becomes the app's own
            // folder, so PUBLIC_PATH and APK_PATH end up under it.
            boolean writable = root != null && root.canWrite();
            SD_PATH = dir(writable ? root : new File(SDCARD_SELF_PATH));
            PUBLIC_PATH = dir(new File(SD_PATH, "jalnoren"));
            ICON_PATH = dir(new File(SELF_PATH, "icon"));
            APK_PATH = dir(new File(SD_PATH, "jalnoren/apk"));
            WONDERLAND_APK_PATH = dir(new File(SDCARD_SELF_PATH, "apk"));
            return writable;
        }

        private static String dir(File file) {
            // The mkdirs result is ignored, so a folder that could not be made still yields a
            // path.
            file.mkdirs();
            // Every path ends in "/" so a file name can be appended directly.
            return file.getAbsolutePath() + "/";
        }
    }
}
