package com.baidu.wallet.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Finds the wallet's resources by name in the app's package.
 */
public final class ResUtils {
    private ResUtils() {
    }

    private static int identifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(identifier(context, name, "string"));
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getDrawable(identifier(context, name, "drawable"));
    }

    public static int id(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int layout(Context context, String name) {
        return identifier(context, name, "layout");
    }
}
