/*
 * Runs the parent-centre activity under Robolectric and fires its view tree's global-layout
 * callback by hand. KeyboardListener should report a zero gap as hiding, treat a bar-sized gap the
 * same way and fall silent once unregistered. KeyboardResizer should set the content child to the
 * visible frame plus the status bar when the window shrinks, and restore the first height when it
 * grows back.
 */
package com.jalnoren.plugin.parentcenter.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnoren.plugin.parentcenter.ParentCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The parent centre's input screen follows the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    @Test
    public void listenerReportsNoGapAsHidden() {
        Activity activity = Robolectric.buildActivity(ParentCenterActivity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        KeyboardListener listener = new KeyboardListener(activity);
        listener.setListener((isHiding, distance) -> calls.add(isHiding + " " + distance));
        View content = activity.findViewById(android.R.id.content);
        // First dispatch with nothing covering the content: reported as hiding with distance 0.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // a status or navigation bar's gap is no keyboard either
        View root = content.getRootView();
        // Growing the root by 60 px leaves a gap below the visible frame that is still reported as
        // hiding with distance 0.
        root.layout(0, 0, root.getWidth(), root.getHeight() + 60);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // After unregistering, the third dispatch adds no entry, so exactly two calls are
        // expected.
        listener.unregisterListener();
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(List.of("true 0", "true 0"), calls);
        assertFalse(KeyboardResizer.isSamsung());
    }

    @Test
    public void resizerFitsContentAboveTheKeyboard() {
        Activity activity = Robolectric.buildActivity(ParentCenterActivity.class).setup().get();
        View child = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Kept to check that growing the window back restores this height.
        int original = child.getHeight();
        // The keyboard takes the window down to 200 px of a 2000 px root.
        RuntimeEnvironment.setQualifiers("+h200dp");
        ShadowLooper.idleMainLooper();
        View root = child.getRootView();
        root.layout(0, 0, root.getWidth(), 2000);
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        // The status bar height comes from the platform's own dimension, the value the resizer is
        // expected to add.
        int statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(visible.height() + statusBar, child.getLayoutParams().height);
        // Back at a 470 high screen and root there is no gap left, so the child's height returns
        // to its original value.
        RuntimeEnvironment.setQualifiers("+h470dp");
        ShadowLooper.idleMainLooper();
        root.layout(0, 0, root.getWidth(), 470);
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(original, child.getLayoutParams().height);
    }
}
