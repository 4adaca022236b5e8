package com.baidu.wallet.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Finds the wallet's resources by name in the app's package.
 */
public class ResUtils {

    private static int identifier(Context context, String name, String type) {
        // getIdentifier looks the name up in this app's package and returns 0 when no resource of
        // that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The string of that name, or "" when there is none. */
    public static String getString(Context context, String name) {
        int id = identifier(context, name, "string");
        return id == 0 ? "" : context.getString(id);
    }

    /** The drawable of that name, or null when there is none. */
    public static Drawable getDrawable(Context context, String name) {
        int id = identifier(context, name, "drawable");
        // Uses the theme-aware getDrawable overload, which needs API 21.
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    /** The view id of that name, or 0. */
    public static int id(Context context, String name) {
        return identifier(context, name, "id");
    }

    /** The layout of that name, or 0. */
    public static int layout(Context context, String name) {
        return identifier(context, name, "layout");
    }
}
