package com.baidu.wallet.core.beans;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.wallet.core.utils.JsonUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.paysdk.storage.UserStorage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One wallet request: posts its form parameters to the server ({@link BeanConstants#getServer()})
 * on a background thread and reports the result to its callback on the main thread. The server
 * answers {"ret":0,"msg":"..","content":{..}}; content is mapped onto the bean's response class.
 */
public class BaseBean {
    /** The answer had no content. */
    public static final int ERR_NO_CONTENT = -2;
    /** The server answered with an HTTP error. */
    public static final int ERR_HTTP = -3;
    /** The answer could not be read. */
    public static final int ERR_PARSE = -4;
    /** The server could not be reached. */
    public static final int ERR_NO_NETWORK = -8;

    /**
     * A cached pool: each request gets a thread, and idle threads are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * One shared client, so connections are pooled across requests; connecting gives up after 5 s
     * and reading after 10 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    protected final Context mContext;
    private final int beanId;
    private final String urlPath;
    private final Class<?> responseClass;
    /**
     * Main-thread handler, so callbacks always arrive on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected IBeanResponseCallback callback;

    /** A request of urlPath (below the server URL) whose content maps onto responseClass. */
    public BaseBean(Context context, int beanId, String urlPath, Class<?> responseClass) {
        this.mContext = context;
        this.beanId = beanId;
        this.urlPath = urlPath;
        this.responseClass = responseClass;
    }

    public int getBeanId() {
        return beanId;
    }

    /** Form parameters; every request names the logged-in user (uid, "" when logged out). */
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserStorage.getUid(mContext));
        return params;
    }

    public void setResponseCallback(IBeanResponseCallback callback) {
        this.callback = callback;
    }

    public void execBean() {
        // Returns at once; the request runs on the pool.
        EXECUTOR.execute(this::request);
    }

    private void request() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : getRequestParams().entrySet()) {
            // FormBody.add does not accept a null value, so null is sent as an empty string.
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        Request request = new Request.Builder().url(BeanConstants.getServer() + urlPath)
                .post(form.build()).build();
        // try-with-resources closes the response and its body on every path.
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // Any non-2xx status ends here, without reading the body.
                deliverFailure(ERR_HTTP, "HTTP " + response.code());
                return;
            }
            // A missing body is parsed as "", which throws JSONException and becomes ERR_PARSE.
            parse(response.body() == null ? "" : response.body().string());
        } catch (IOException e) {
            LogUtil.e("BaseBean", urlPath, e);
            deliverFailure(ERR_NO_NETWORK, "");
        }
    }

    private void parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // A missing ret counts as ERR_PARSE, so an answer of {} is a failure, not a success.
            int ret = json.optInt("ret", ERR_PARSE);
            String msg = json.optString("msg", "");
            Object content = json.opt("content");
            // A nonzero ret is passed on as the error code, so server codes share errCode with the
            // ERR_ constants.
            if (ret != 0) {
                deliverFailure(ret, msg);
            } else if (content == null || content == JSONObject.NULL) {
                deliverFailure(ERR_NO_CONTENT, msg);
            } else {
                deliverSuccess(JsonUtils.fromJson(content.toString(), responseClass), msg);
            }
        } catch (JSONException e) {
            deliverFailure(ERR_PARSE, "");
        }
    }

    private void deliverSuccess(final Object response, final String msg) {
        handler.post(() -> {
            // The callback is read when the post runs, so a later setResponseCallback still
            // applies; a null callback drops the result.
            if (callback != null) callback.onBeanExecSuccess(getBeanId(), response, msg);
        });
    }

    private void deliverFailure(final int errCode, final String msg) {
        handler.post(() -> {
            if (callback != null) callback.onBeanExecFailure(getBeanId(), errCode, msg);
        });
    }
}
