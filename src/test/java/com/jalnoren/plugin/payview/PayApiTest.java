/*
 * Checks that the API from PayApiProvider takes its base address from the jalnoren.server system
 * property and sends checkPhone as a JSON POST under the /pay path. A local MockWebServer answers
 * with a canned status, and the recorded request is compared field by field.
 */
package com.jalnoren.plugin.payview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.plugin.payview.api.PayApiProvider;
import com.jalnoren.plugin.payview.api.PayConstants;
import com.jalnoren.plugin.payview.bean.CheckPhoneBean;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

/** A pay backend call goes to the pay domain of the server setting and parses the answer. */
public class PayApiTest {

    @Test
    public void checkPhonePostsJsonToPayDomain() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"status\":\"1\",\"info\":\"ok\"}"));
        server.start();
        // Set before getApi() is called, so the request goes to the mock server.
        System.setProperty("jalnoren.server", server.url("/").toString());
        try {
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"phone\":\"13800000000\"}");
            Response<CheckPhoneBean> response = PayApiProvider.getApi().checkPhone(PayConstants.Urls.CHECK_PHONE_URL, body).execute();

            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            // The path shows the /pay prefix and the V2 route joined onto the server root "/".
            assertEquals("/pay/V2/User/checkPhone", request.getPath());
            assertEquals("{\"phone\":\"13800000000\"}", request.getBody().readUtf8());
            assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
            assertEquals("1", response.body().status);
        } finally {
            // Cleared in finally, so later tests never send their calls to a stopped server.
            System.clearProperty("jalnoren.server");
            server.shutdown();
        }
    }
}
