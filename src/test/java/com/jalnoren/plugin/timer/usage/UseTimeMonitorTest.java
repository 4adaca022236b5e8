/*
 * Drives the UseTimeMonitor singleton through main-screen pauses and resumes. Each pause adds the
 * session's seconds to a day record stored as UseTimeBean JSON under KEY. When the report delay
 * runs out, the total is posted as JSON to the User/urestStatus endpoint on a MockWebServer, and
 * the answer's is_rest value sets the rest flag. Because the monitor is a singleton, setUp
 * restores its delay and rest flag, and session starts are back-dated by hand to fake time played.
 */
package com.jalnoren.plugin.timer.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnoren.app.MainActivity;
import com.jalnoren.app.ScreenPrinter;
import com.jalnoren.plugin.parentcenter.PcTestSupport;
import com.jalnoren.plugin.timer.bean.UseTimeBean;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The main screen times daily use, reports it every 3 minutes and reads the rest flag. */
@RunWith(RobolectricTestRunner.class)
public class UseTimeMonitorTest {
    private static final UseTimeMonitor MONITOR = UseTimeMonitor.INSTANCE;
    private static final String KEY = "GAME_USE_TIME_13800000000";
    private MockWebServer server;
    /**
     * Written on the MockWebServer dispatcher thread and read on the test thread, hence volatile.
     */
    private volatile RecordedRequest restRequest;

    @Before
    public void setUp() throws Exception {
        server = PcTestSupport.server();
        // Each test starts with a full delay and the flag off, whatever an earlier test left in
        // the singleton.
        MONITOR.setRemainingDelay(MONITOR.getMaxDelay());
        MONITOR.setRestFlag(false);
    }

    @After
    public void tearDown() throws Exception {
        PcTestSupport.reset();
        server.shutdown();
    }

    /** Answers the rest report with the given response; everything else is refused. */
    private void answerRest(final MockResponse rest) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("User/urestStatus")) {
                    restRequest = request;
                    return rest;
                }
                return new MockResponse().setBody("{\"status\":\"0\"}");
            }
        });
    }

    /** 50 s on the main screen, away, then 130 s more: the report fires with 180 s. */
    private ActivityController<MainActivity> playAndReport() throws Exception {
        ActivityController<MainActivity> main = ScreenPrinter.launch();
        // Back-dating the session start by 50 s makes the pause count 50 s without waiting.
        MONITOR.setSessionStart(System.currentTimeMillis() - 50_000);
        main.pause();
        // The 50 s played comes off the delay, leaving about 130 s, with 1 s of tolerance for the
        // real clock.
        assertEquals(130_000, MONITOR.getRemainingDelay(), 1000);
        UseTimeBean saved = new Gson().fromJson(SpUtil.getString(KEY, ""), UseTimeBean.class);
        assertEquals(DateUtil.getCurDate(), saved.getDate());
        assertEquals("13800000000", saved.getPhone());
        assertEquals(50, saved.getUseTime());
        main.resume();
        MONITOR.setSessionStart(System.currentTimeMillis() - 130_000);
        // Idling 130 s of looper time lets the remaining delay run out. The report then carries
        // the 50 s saved plus 130 s of the new session, 180 s in all.
        ShadowLooper.idleMainLooper(130, TimeUnit.SECONDS);
        // The request arrives asynchronously, so the test waits until the dispatcher has recorded
        // it.
        PcTestSupport.await(() -> restRequest != null);
        JsonObject body = new Gson().fromJson(restRequest.getBody().readUtf8(), JsonObject.class);
        assertEquals(180, body.get("use_time").getAsLong());
        assertEquals(ApkUtil.getAppName(), body.get("app_name").getAsString());
        return main;
    }

    @Test
    public void reportsUseTimeAndReadsTheRestFlag() throws Exception {
        PcTestSupport.signIn("13800000000", true);
        answerRest(new MockResponse().setBody("{\"status\":\"1\",\"data\":[{\"is_rest\":\"1\"}]}"));
        playAndReport();
        PcTestSupport.await(MONITOR::getRestFlag);
        // A successful report with is_rest "1" turns the flag on and leaves KEY empty.
        assertEquals("", SpUtil.getString(KEY, null));
    }

    /** An HTTP error keeps the day's use time for the next report. */
    @Test
    public void httpErrorKeepsUseTime() throws Exception {
        keepsUseTimeOn(new MockResponse().setResponseCode(500));
    }

    /** So does an answer with an error status. */
    @Test
    public void errorStatusKeepsUseTime() throws Exception {
        keepsUseTimeOn(new MockResponse().setBody("{\"status\":\"0\"}"));
    }

    private void keepsUseTimeOn(MockResponse rest) throws Exception {
        PcTestSupport.signIn("13800000000", true);
        answerRest(rest);
        playAndReport();
        // Gives the failed response time to arrive and be handled before the stored record is
        // checked.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // The 180 s that was reported is still stored, so it stays for the next report.
        assertEquals(180, new Gson().fromJson(SpUtil.getString(KEY, ""), UseTimeBean.class).getUseTime());
        assertFalse(MONITOR.getRestFlag());
    }

    /** Time added by a pause while the report is on its way stays for the next report. */
    @Test
    public void pauseDuringTheReportKeepsItsTime() throws Exception {
        PcTestSupport.signIn("13800000000", true);
        answerRest(new MockResponse().setBody("{\"status\":\"1\",\"data\":[{\"is_rest\":\"1\"}]}")
                .setBodyDelay(500, TimeUnit.MILLISECONDS));
        ActivityController<MainActivity> main = playAndReport();
        // While the answer is held back 500 ms, a pause adds 20 s. After success only those 20 s
        // remain stored, so clearing keeps time added after the report left.
        MONITOR.setSessionStart(System.currentTimeMillis() - 20_000);
        main.pause();
        PcTestSupport.await(MONITOR::getRestFlag);
        assertEquals(20, new Gson().fromJson(SpUtil.getString(KEY, ""), UseTimeBean.class).getUseTime());
    }

    /** Signed in after the main screen started: the pause counts from that start, not an old one. */
    @Test
    public void signInAfterTheStartCountsFromIt() throws Exception {
        // Session start 0 is the epoch, and counting from it would give decades. A result under 60
        // s shows the pause counts from the actual launch.
        MONITOR.setSessionStart(0);
        ActivityController<MainActivity> main = ScreenPrinter.launch();
        PcTestSupport.signIn("13800000000", true);
        main.pause();
        assertTrue(new Gson().fromJson(SpUtil.getString(KEY, ""), UseTimeBean.class).getUseTime() < 60);
    }

    /** Without a bound mini program (or sign-in) nothing is timed or sent. */
    @Test
    public void unboundAccountIsNotTimed() throws Exception {
        PcTestSupport.signIn("13800000000", false);
        answerRest(new MockResponse().setBody("{\"status\":\"1\",\"data\":[{\"is_rest\":\"1\"}]}"));
        ActivityController<MainActivity> main = ScreenPrinter.launch();
        // 200 s of looper time, more than a full delay, is run with an unbound account.
        ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
        main.pause();
        // The delay stays at its maximum, KEY holds no time and no rest request was recorded.
        assertEquals(MONITOR.getMaxDelay(), MONITOR.getRemainingDelay());
        assertEquals("", SpUtil.getString(KEY, ""));
        assertTrue(restRequest == null);
    }
}
