package com.baidu.wallet;

import com.baidu.wallet.core.beans.BeanConstants;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local server the wallet's requests are aimed at, and a wait for their answers. The wallet's
 * paths are answered from a queue in order (each waits for its answer); the app's plugins ask the same server at start, and
 * their requests get 404 and are not counted.
 */
public final class TestServer {
    /**
     * Path prefixes of the wallet's requests. Only requests under these are counted, recorded and
     * answered from the queue.
     */
    private static final String[] WALLET_PATHS = {"/hce/", "/qrcode/", "/rnauth/", "/wallet/", "/s/"};
    public final MockWebServer server = new MockWebServer();
    private final BlockingQueue<MockResponse> answers = new LinkedBlockingQueue<>();
    private final BlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<>();
    private final AtomicInteger requestCount = new AtomicInteger();

    public TestServer() throws IOException {
        // Hides MockWebServer's info log line for every request.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (String path : WALLET_PATHS) {
                    if (request.getPath().startsWith(path)) {
                        requestCount.incrementAndGet();
                        requests.add(request);
                        try {
                            // Each wallet request blocks its dispatcher thread until an answer is
                            // queued. After 10 s without one it gets 404.
                            MockResponse answer = answers.poll(10, TimeUnit.SECONDS);
                            return answer == null ? new MockResponse().setResponseCode(404) : answer;
                        } catch (InterruptedException e) {
                            // An interrupt, for example during shutdown, ends the wait with 404.
                            return new MockResponse().setResponseCode(404);
                        }
                    }
                }
                // Requests outside the wallet paths, such as the plugins' start-up calls, get 404
                // and are not counted.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // From here on the wallet's requests go to this server, and stop clears the property
        // again.
        System.setProperty(BeanConstants.SERVER_PROPERTY, server.url("/").toString());
    }

    /** Queues an answer {"ret":ret,"msg":msg,"content":content}. */
    public void answer(int ret, String msg, String content) {
        // msg is inserted without escaping, so it must not contain quotes. content is raw JSON,
        // for example "null" or an object.
        enqueue(new MockResponse().setBody(
                "{\"ret\":" + ret + ",\"msg\":\"" + msg + "\",\"content\":" + content + "}"));
    }

    public void enqueue(MockResponse answer) {
        answers.add(answer);
    }

    /** The next wallet request (waits at most 10 s). */
    public RecordedRequest takeRequest() throws InterruptedException {
        // Returns null when no wallet request arrives within 10 s.
        return requests.poll(10, TimeUnit.SECONDS);
    }

    public int getRequestCount() {
        return requestCount.get();
    }

    public void stop() throws IOException {
        System.clearProperty(BeanConstants.SERVER_PROPERTY);
        server.shutdown();
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            // Callbacks posted to the main looper run only when it is idled here, so the condition
            // is checked after each idle.
            ShadowLooper.idleMainLooper();
        }
    }
}
