package com.jalnoren.plugin.parentcenter.c;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Registers itself on the activity's content view and reports the keyboard as hidden when the
 * visible frame covers the root view but for at most a quarter of it (the status and navigation
 * bars).
 */
public class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "ListenerHandler";
    public static ChangeQuickRedirect changeQuickRedirect;
    private View targetView;
    private KeyboardCallback callback;

    public interface KeyboardCallback {

        void onKeyboardChanged(boolean isHiding, int distance);

    }

    private int lastHeight;
    private int baseHeight;

    public void setListener(KeyboardCallback callback) {
        this.callback = callback;
    }

    /**
     * With a null activity the listener is never registered and targetView stays null;
     * unregisterListener then does nothing.
     */
    public KeyboardListener(final Activity activity) {
        if (activity == null) {
            Log.i(TAG, "contextObj is null");
            return;
        }
        targetView = findContentView(activity);
        if (targetView != null) {
            registerListener();
        }
    }

    private View findContentView(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "do(Activity)", new Class[]{Activity.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return activity.findViewById(android.R.id.content);
    }

    private void registerListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], void.class).isSupported) {
            return;
        }
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onGlobalLayout()", new Class[0], void.class).isSupported) {
            return;
        }
        int rootInvisibleHeight;
        Rect rect = new Rect();
        targetView.getWindowVisibleDisplayFrame(rect);
        rootInvisibleHeight = targetView.getRootView().getHeight() - rect.height();
        // A gap of at most a quarter of the root (none, or the status and navigation bars; the
        // same rule as KeyboardResizer's) is reported as hiding with distance 0. A larger gap
        // just logs and never notifies the callback.
        if (rootInvisibleHeight <= targetView.getRootView().getHeight() / 4) {
            if (callback != null) {
                callback.onKeyboardChanged(true, 0);
            }
        } else {
            Log.i(TAG, "currHeight is " + "键盘收起");
        }
    }

    public void unregisterListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], void.class).isSupported) {
            return;
        }
        // removeOnGlobalLayoutListener exists only from API 16, so on older devices the listener
        // stays attached.
        if (targetView != null && Build.VERSION.SDK_INT >= 16) {
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

}
