/*
 * Tells whether a path exists among the APK's assets by trying to open it.
 */
package com.jalnoren.utils;

import android.content.Context;

import java.io.InputStream;

/** Assets. */
public class AssetsUtil {

    public static boolean checkFileExist(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return true;
        } catch (Exception e) {
            // Any failure to open, a missing asset included, reads as false.
            return false;
        }
    }
}
