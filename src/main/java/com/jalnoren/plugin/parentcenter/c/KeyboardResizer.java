/*
 * Resizes an activity's content view to follow the soft keyboard, judged from the window's visible
 * display frame. attach creates an instance that registers a global layout listener on the first
 * child of the android.R.id.content frame. The listener records that child's height on the first
 * layout and calls adjustContentHeight on every layout. While more than a quarter of the root view
 * is hidden, the child's height is set to the visible height; otherwise it goes back to the
 * recorded one. The brand checks compare Build.BRAND ignoring case.
 */
package com.jalnoren.plugin.parentcenter.c;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class KeyboardResizer {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View contentView;
    private int originalHeight;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;
    private Activity activity;
    private int statusBarHeight;
    private boolean firstLayout = true;

    /**
     * The caller keeps no reference; the anonymous listener holds the instance, so it lives while
     * registered. Call after setContentView, because the constructor reads child 0 of the content
     * frame and a missing child makes it throw.
     */
    public static void attach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "do(Activity)", new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        new KeyboardResizer(activity);
    }

    private KeyboardResizer(Activity activity) {
        // Reads the platform's status_bar_height dimension by name; it is added to the height only
        // on API 19 and above for brands other than Samsung.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        this.activity = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onGlobalLayout()", new Class[0], void.class).isSupported) {
                    return;
                }
                // originalHeight is captured once, at the first layout, and is the height the
                // child returns to when the keyboard closes.
                if (firstLayout) {
                    originalHeight = contentView.getHeight();
                    firstLayout = false;
                }
                adjustContentHeight();
            }
        });
        // The cast holds because the child's parent is the FrameLayout found above;
        // adjustContentHeight writes its height field.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "try()", new Class[0], void.class).isSupported) {
            return;
        }
        int visibleHeight = getVisibleHeight();
        // Skips unchanged frames, which also ends the cycle started by requestLayout below, since
        // the next layout pass sees the same visible height. lastVisibleHeight starts at 0, so the
        // first call goes on.
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        int rootViewHeight = contentView.getRootView().getHeight();
        int hiddenHeight = rootViewHeight - visibleHeight;
        // More than a quarter of the screen hidden means the keyboard is shown
        if (hiddenHeight > rootViewHeight / 4) {
            // Here rootViewHeight minus hiddenHeight equals visibleHeight. Example: root 1920 and
            // visible 1000 give hidden 920, above 480, so the height becomes 1000 on Samsung or
            // below API 19, and 1000 plus statusBarHeight otherwise.
            if (Build.VERSION.SDK_INT >= 19) {
                if (isSamsung()) {
                    contentParams.height = rootViewHeight - hiddenHeight;
                } else {
                    contentParams.height = rootViewHeight - hiddenHeight + statusBarHeight;
                }
            } else {
                contentParams.height = rootViewHeight - hiddenHeight;
            }
        } else {
            // Visible 1800 on a 1920 root hides only 120, so the child returns to originalHeight.
            contentParams.height = originalHeight;
        }
        contentView.requestLayout();
        lastVisibleHeight = visibleHeight;
    }

    private int getVisibleHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "byte()", new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Height of the window's visible display frame, which shrinks when the keyboard covers
        // part of the window.
        return r.bottom - r.top;
    }

    public static final String BRAND_SAMSUNG = "samsung";
    public static final String BRAND_VIVO = "vivo";
    public static final String BRAND_MEIZU = "Meizu";
    public static final String BRAND_OPPO = "OPPO";
    public static final String BRAND_LETV = "letv";

    public static boolean isSamsung() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // equalsIgnoreCase matches "Samsung" or "SAMSUNG" as well, and a null Build.BRAND gives
        // false; only this brand check feeds adjustContentHeight.
        return BRAND_SAMSUNG.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isVivo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "if()", new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return BRAND_VIVO.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isMeizu() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "for()", new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return BRAND_MEIZU.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isLetv() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "new()", new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return BRAND_LETV.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isOppo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "int()", new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return BRAND_OPPO.equalsIgnoreCase(Build.BRAND);
    }
}
