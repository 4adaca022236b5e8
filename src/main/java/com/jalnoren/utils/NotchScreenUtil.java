package com.jalnoren.utils;

import android.content.Context;

import com.jalnoren.app.App;

/** The screen's notch; its depth in design units is the phone's side margin. */
public class NotchScreenUtil {

    public static boolean hasNotch(Context context) {
        // A zero or negative margin means no notch.
        return getNotchUnitSize(context) > 0;
    }

    public static int getNotchUnitSize(Context context) {
        // Taken from App.getPhoneConf(), so the answer does not depend on the context passed.
        return App.getPhoneConf().getMarginLRUnit();
    }
}
