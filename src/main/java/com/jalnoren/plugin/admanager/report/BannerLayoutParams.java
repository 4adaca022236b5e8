package com.jalnoren.plugin.admanager.report;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Where the banner sits in the activity's content frame. */
public class BannerLayoutParams {
    /** Bottom right: tablets and landscape screens. */
    public static final int TABLET_GRAVITY = Gravity.BOTTOM | Gravity.RIGHT;
    /** Bottom centre: phones in portrait. */
    public static final int PHONE_GRAVITY = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    /** Wrap-content params for addContentView at the gravity. */
    public static ViewGroup.LayoutParams of(int gravity) {
        // FrameLayout params carry the gravity, which places the wrap-content banner inside the
        // content frame.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    }
}
