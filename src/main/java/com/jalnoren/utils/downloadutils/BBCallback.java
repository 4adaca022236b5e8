package com.jalnoren.utils.downloadutils;

import com.jalnoren.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback: a successful answer goes to onSuccess; an HTTP error, a failed call or an
 * exception from onSuccess goes to onFail as "<code>_<message>" (code: HTTP status, -1 failed call,
 * -2 exception in onSuccess).
 */
public abstract class BBCallback<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response) throws Exception;

    public abstract void onFail(String msg) throws Exception;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            // A non-2xx status never reaches onSuccess. It reports, for example, "404_Not Found".
            fail(response.code() + "_" + response.message());
            return;
        }
        try {
            onSuccess(call, response);
        } catch (Exception e) {
            // The message uses the exception's toString, class name included, as in
            // "-2_java.lang.NullPointerException".
            fail("-2_" + e);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        fail("-1_" + t.getMessage());
    }

    /**
     * An exception thrown by onFail is only logged, so nothing propagates out of the Retrofit
     * callback.
     */
    private void fail(String msg) {
        try {
            onFail(msg);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
