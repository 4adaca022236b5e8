package com.jalnoren.plugin.magicview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Waits for work on other threads (network, downloads) while running the main looper's due tasks. */
public final class TestWait {
    private TestWait() {
    }

    public static void until(Callable<Boolean> done) throws Exception {
        // Up to 500 polls 10 ms apart, about five seconds; idling after each sleep delivers
        // callbacks other threads posted to the main looper.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }
}
