/*
 * Launches the main screen and checks the parent-centre entry image. Pressing it scales it up.
 * Releasing it scales it back, registers one ad request with FakeWeMedia and shows the
 * verification dialog without starting an activity. With the shared switch off, show() hides the
 * entry.
 */
package com.jalnoren.plugin.magicview.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.MainActivity;
import com.jalnoren.app.R;
import com.jalnoren.app.ScreenPrinter;
import com.jalnoren.plugin.admanager.FakeWeMedia;
import com.jalnoren.plugin.magicview.common.MagicViewSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The welcome page's parent-centre entry asks for the parent-centre ad and opens the parental gate. */
@RunWith(RobolectricTestRunner.class)
public class ParentCenterEntryTest {

    /**
     * Builds a touch at the origin with zero times and meta state and dispatches it straight to
     * the view.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void releaseRequestsTheAdAndOpensTheGate() {
        FakeWeMedia weMedia = FakeWeMedia.register();
        MainActivity activity = ScreenPrinter.launch().get();
        ImageView entry = activity.findViewById(R.id.magicview_iv_parent_center);
        assertEquals(View.VISIBLE, entry.getVisibility());

        touch(entry, MotionEvent.ACTION_DOWN);
        assertEquals(1.1f, entry.getScaleX(), 0f);
        touch(entry, MotionEvent.ACTION_UP);
        assertEquals(1f, entry.getScaleX(), 0f);
        // frequency proves the ad was asked for exactly once for one press and release.
        assertEquals(1, Collections.frequency(weMedia.handled, "parent centre ad"));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.verify_tv_title);
        assertEquals("家长中心", title.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The release opens only the dialog; no activity is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void switchOffHidesTheEntry() {
        MainActivity activity = ScreenPrinter.launch().get();
        ImageView entry = activity.findViewById(R.id.magicview_iv_parent_center);
        // The switch is static; the finally restores it even if show() throws, so later tests see
        // it on.
        MagicViewSwitch.enabled = false;
        try {
            new ParentCenterEntry(entry).show();
        } finally {
            MagicViewSwitch.enabled = true;
        }
        assertEquals(View.GONE, entry.getVisibility());
    }
}
