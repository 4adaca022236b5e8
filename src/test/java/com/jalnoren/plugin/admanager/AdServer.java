package com.jalnoren.plugin.admanager;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;
import com.jalnoren.app.App;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.ApiManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The local server UrlUtil points at in the ad tests (which extend this class): answers by path and
 * records "path body".
 */
public class AdServer {
    public static final String CONFIG = "/api.php/v4/get_ad_config";
    public static final String LIST = "/api.php/v4/get_ad_list";
    public static final String IP = "/ip";
    /**
     * Keyed by exact request path; any other path gets 404.
     */
    private static final Map<String, MockResponse> ANSWERS = new ConcurrentHashMap<>();
    /**
     * "path body" of every request since the last reset.
     */
    private static final List<String> ASKED = Collections.synchronizedList(new ArrayList<>());
    private static MockWebServer server;

    /** Starts once, before the first App.onCreate of the test class. */
    @BeforeClass
    public static void start() throws IOException {
        // The server is static and started once per JVM; stop() only clears the property.
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // The body is read once here, because reading consumes it.
                    ASKED.add(request.getPath() + " " + request.getBody().readUtf8());
                    MockResponse answer = ANSWERS.get(request.getPath());
                    return answer != null ? answer : new MockResponse().setResponseCode(404);
                }
            });
            server.start();
        }
        // Set again for each class, because stop() clears it; it must be set before App.onCreate.
        System.setProperty(UrlUtil.SERVER_PROPERTY, server.url("/").toString());
        // Also drops requests recorded by the previous class.
        reset();
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(UrlUtil.SERVER_PROPERTY);
    }

    /**
     * Waits (10 s at most) for the app's calls to end before the answers are reset: their callbacks
     * run on the network threads, which outlive the test, and would reach the next test's slots.
     */
    @After
    public void resetAnswers() throws Exception {
        okhttp3.Dispatcher calls = ((OkHttpClient) ApiManager.get().callFactory()).dispatcher();
        // 400 rounds of 25 ms make 10 s at most.
        for (int i = 0; i < 400 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            Thread.sleep(25);
        }
        reset();
    }

    /** The default answers: banner GDT basis, open screen GDT native, Shenzhen, empty lists. */
    public static void reset() {
        // Cleared first, so answers a test set do not outlive it.
        ANSWERS.clear();
        answer(CONFIG, "{\"status\":\"1\",\"data\":[{\"17\":[{\"advertiserType\":\"13\",\"adFormat\":\"1\"}],"
                + "\"1\":[{\"advertiserType\":\"13\",\"adFormat\":\"5\"}]}]}");
        // Here status is a number; the other answers give it as a string.
        answer(IP, "{\"status\":1,\"data\":[\"中国\",\"广东\",\"深圳\",\"\",\"电信\"]}");
        answer(LIST, "{\"status\":\"1\",\"data\":{}}");
        ASKED.clear();
    }

    public static void answer(String path, String body) {
        // The same response object answers every request to the path.
        ANSWERS.put(path, new MockResponse().setBody(body));
    }

    /**
     * The server answers path with a small 6:1 PNG picture. Glide outlives a test, the main-looper
     * answers of its loads do not: unfinished loads of earlier tests are dropped, or a load of the
     * same picture would wait on them.
     */
    public static void picture(String path) throws Exception {
        Buffer png = new Buffer();
        // A 6x1 bitmap; PNG ignores the quality of 100.
        Bitmap.createBitmap(6, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        ANSWERS.put(path, new MockResponse().setBody(png));
        // Private Glide fields, read by reflection; if they are renamed this throws
        // NoSuchFieldException.
        Field engine = Glide.class.getDeclaredField("engine");
        Field jobs = Engine.class.getDeclaredField("jobs");
        engine.setAccessible(true);
        jobs.setAccessible(true);
        ((Map<?, ?>) jobs.get(engine.get(Glide.get(App.get())))).clear();
    }

    public static void answer(String path, byte[] body) {
        ANSWERS.put(path, new MockResponse().setBody(new Buffer().write(body)));
    }

    public static String url(String path) {
        // Valid only after start() has created the server.
        return server.url(path).toString();
    }

    /** The server fails at path. */
    public static void fail(String path) {
        ANSWERS.put(path, new MockResponse().setResponseCode(500));
    }

    /** How many requests contain the text. */
    public static int asked(String text) {
        int n = 0;
        // Iterating a synchronized list needs the list's own lock.
        synchronized (ASKED) {
            for (String request : ASKED) {
                n += request.contains(text) ? 1 : 0;
            }
        }
        return n;
    }

    /** Whether a log line of the tag contains the text. */
    public static boolean logged(String tag, String text) {
        // Searches every log of the tag since the test began.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round runs due main-looper tasks, then lets other threads work for 25 ms; 400
        // rounds make 10 s.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // The condition is checked once more, so it passes if it turns true after the last round.
        assertTrue(condition.call());
    }
}
