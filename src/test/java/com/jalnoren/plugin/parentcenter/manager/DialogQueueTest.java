/*
 * Drives the shared DialogQueue singleton through two dialogs on a Robolectric activity. It checks
 * that only the head of the queue is showing, and that the next dialog appears once the current
 * one is dismissed and the main looper runs. It also checks that the per-dialog listener and the
 * queue-wide close listener fire in that order.
 */
package com.jalnoren.plugin.parentcenter.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.jalnoren.app.ScreenPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Queued dialogs show one at a time; the close listener fires once when all are closed. */
@RunWith(RobolectricTestRunner.class)
public class DialogQueueTest {

    @Test
    public void showsDialogsInTurn() {
        android.app.Activity activity = ScreenPrinter.launch().get();
        final List<String> events = new ArrayList<>();
        Dialog first = new Dialog(activity);
        Dialog second = new Dialog(activity);
        // The queue-wide listener is set before anything is shown; the last assertion shows the
        // queue drops it to null once it has fired.
        DialogQueue.INSTANCE.setCloseListener(() -> events.add("all closed"));
        DialogQueue.INSTANCE.show(first, dialog -> events.add("first"));
        DialogQueue.INSTANCE.show(second, null);
        assertTrue(first.isShowing());
        assertFalse(second.isShowing());
        first.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(second.isShowing());
        second.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("first", "all closed"), events);
        assertEquals(null, DialogQueue.INSTANCE.getCloseListener());
    }
}
