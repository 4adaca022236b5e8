/*
 * Exercises the short URL manager against a local test server. Each scan hands the manager the
 * server's /s/abc address and a listener that records the URL and result it receives, then polls
 * until a result arrives. Those two lists are the only way results come back from the background
 * request. The cases cover a plain result, a type 1 result that reaches the listener under its
 * link address, and the retry rule: one failed request is repeated, and two failures give a null
 * result.
 */
package com.baidu.wallet.qrcodescanner.shorturl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.wallet.TestServer;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Resolving QR short URLs through the server. */
@RunWith(RobolectricTestRunner.class)
public class ShortUrlTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> urls = new ArrayList<>();
    private final List<ShortUrlListener.ShortUrlResult> results = new ArrayList<>();
    /**
     * The lists are read only after await has seen an entry, so the test never reads them before a
     * result has been recorded.
     */
    private final ShortUrlListener listener = (url, result) -> {
        urls.add(url);
        results.add(result);
    };
    private TestServer server;
    private String shortUrl;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        shortUrl = server.server.url("/s/abc").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private void scan() throws InterruptedException {
        // The two false flags are passed as they stand, and each completed call appends one entry
        // to each list.
        ShortUrlManager.getInstance().handleUrl(app, shortUrl, listener, false, false);
        // Blocks until the listener has been called at least once.
        TestServer.await(() -> !results.isEmpty());
    }

    @Test
    public void resultTypesGoToTheListener() throws Exception {
        server.answer(0, "", "{\"type\":\"500\",\"link_addr\":\"L\",\"params\":\"P\"}");
        scan();
        assertEquals(shortUrl, urls.get(0));
        assertEquals("500", results.get(0).type);
        assertEquals("L", results.get(0).linkAddr);
        assertEquals("P", results.get(0).params);
        assertTrue(server.takeRequest().getBody().readUtf8().contains("url=http%3A%2F%2F"));
    }

    @Test
    public void linkTypeHandlesTheLinkAgain() throws Exception {
        // For type 1, the listener is expected to receive the link address as its URL instead of
        // the scanned short URL.
        server.answer(0, "", "{\"type\":\"1\",\"link_addr\":\"http://example.invalid/pay\"}");
        scan();
        assertEquals("http://example.invalid/pay", urls.get(0));
        assertEquals("1", results.get(0).type);
        assertEquals("http://example.invalid/pay", results.get(0).linkAddr);
    }

    @Test
    public void failureIsRetriedOnce() throws Exception {
        // One 500 is queued ahead of the success, so the first request fails and the retry gets
        // the type 3 answer, for two requests in all.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.answer(0, "", "{\"type\":\"3\",\"link_addr\":\"L\"}");
        scan();
        assertEquals("3", results.get(0).type);
        assertEquals(2, server.getRequestCount());

        results.clear();
        // Two queued 500s use up the single retry, so the result is null; the server's request
        // count is cumulative, giving 2 + 2 = 4.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        scan();
        assertNull(results.get(0));
        assertEquals(4, server.getRequestCount());
    }
}
