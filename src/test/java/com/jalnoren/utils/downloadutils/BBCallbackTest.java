package com.jalnoren.utils.downloadutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.utils.UrlUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** J4: answers reach onSuccess, every failure reaches onFail as "<code>_<message>". */
@RunWith(RobolectricTestRunner.class)
public class BBCallbackTest {
    interface Service {
        @GET
        Call<String> get(@Url String url);
    }

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty(UrlUtil.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(UrlUtil.SERVER_PROPERTY);
        server.shutdown();
    }

    /** Runs one call of the ad-list URL; "ok:<body>" or "fail:<text>"; throwInSuccess makes onSuccess throw. */
    private String call(final boolean throwInSuccess) throws Exception {
        final String[] out = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        ApiManager.getStringInstance().create(Service.class).get(UrlUtil.getUrl4Json()).enqueue(new BBCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) throws Exception {
                if (throwInSuccess) {
                    throw new IllegalStateException("bad body");
                }
                out[0] = "ok:" + response.body();
                done.countDown();
            }

            @Override
            public void onFail(String msg) throws Exception {
                out[0] = "fail:" + msg;
                done.countDown();
                throw new Exception("callers may throw here");
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return out[0];
    }

    @Test
    public void answersAndFailures() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"1\"}"));
        assertEquals("ok:{\"status\":\"1\"}", call(false));
        assertEquals("/api.php/v4/get_ad_list", server.takeRequest().getPath());

        server.enqueue(new MockResponse().setResponseCode(500).setStatus("HTTP/1.1 500 Server Error"));
        assertEquals("fail:500_Server Error", call(false));

        server.enqueue(new MockResponse().setBody("x"));
        assertEquals("fail:-2_java.lang.IllegalStateException: bad body", call(true));

        server.shutdown();
        String failed = call(false);
        assertTrue(failed, failed.startsWith("fail:-1_"));
    }
}
