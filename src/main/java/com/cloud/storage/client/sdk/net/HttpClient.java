package com.cloud.storage.client.sdk.net;

import com.cloud.storage.client.sdk.common.TransferException;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;

/**
 * The upload SDK's one HTTP client. A failed connection gives a TransferException with code
 * C00001, an HTTP error status one with code C00002.
 */
public class HttpClient {
    /**
     * One OkHttpClient is shared by every upload, so they all use its connection pool.
     */
    private static final HttpClient instance = new HttpClient();
    private final OkHttpClient client = new OkHttpClient();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return instance;
    }

    /** Posts params as a form and returns the answer's body. */
    public String post(String url, List<NameValuePair> params) throws TransferException {
        FormBody.Builder form = new FormBody.Builder();
        // Duplicate names are all sent, in list order.
        for (NameValuePair param : params) {
            form.add(param.getName(), param.getValue());
        }
        return execute(newCall(new Request.Builder().url(url).post(form.build()).build()));
    }

    /** Gets url with params as its query and returns the answer's body. */
    public String get(String url, List<NameValuePair> params) throws TransferException {
        return execute(newCall(new Request.Builder().url(withQuery(url, params)).build()));
    }

    public HttpUrl withQuery(String url, List<NameValuePair> params) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url. That exception is not
        // turned into a TransferException.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (NameValuePair param : params) {
            // addQueryParameter encodes names and values, so callers pass them unescaped.
            builder.addQueryParameter(param.getName(), param.getValue());
        }
        return builder.build();
    }

    /** A call that can be cancelled before or while execute runs it. */
    public Call newCall(Request request) {
        // Kept apart from execute so the holder of the Call can cancel it from another thread.
        return client.newCall(request);
    }

    public String execute(Call call) throws TransferException {
        // try-with-resources closes the response on every path, which releases its connection.
        try (Response response = call.execute()) {
            // Any status outside 200-299 becomes C00002, and its body is not read.
            if (!response.isSuccessful()) {
                throw new TransferException("HTTP " + response.code(), "C00002");
            }
            return response.body().string();
        } catch (IOException e) {
            // A cancelled call also ends here as an IOException, so cancelling gives C00001.
            // String.valueOf keeps a null message from failing.
            throw new TransferException(String.valueOf(e.getMessage()), "C00001");
        }
    }
}
