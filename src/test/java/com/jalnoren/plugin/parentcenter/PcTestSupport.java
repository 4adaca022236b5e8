package com.jalnoren.plugin.parentcenter;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.passport.sdk.PassportClient;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/** Shared steps of the parent-centre, account and timer tests. */
public final class PcTestSupport {
    private PcTestSupport() {
    }

    /** Signs the phone in through the sign-in stand-in; null signs out. */
    public static void signIn(String phone, boolean miniProgramBound) {
        // A null phone clears the session; any other phone makes a new session with the bound
        // flag.
        PassportClient.setSession(phone == null ? null : new PassportClient.Session(phone, miniProgramBound));
    }

    /** Signs out, stops the delayed upload a paused main screen set and drops the eye-care view. */
    public static void reset() {
        signIn(null, false);
        // Stops the timer a paused main screen left, so it cannot fire in a later test.
        com.jalnoren.plugin.parentcenter.manager.AbilityReportManager.INSTANCE.stopTimer();
        com.jalnoren.plugin.parentcenter.manager.EyecareOverlay.INSTANCE.setOverlayView(null);
    }

    /** A local server that every URL holder points at. */
    public static MockWebServer server() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // Not cleared here; the next call overwrites it.
        System.setProperty("jalnoren.server", server.url("/").toString());
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds; idling first checks work already posted
        // before any wait.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
