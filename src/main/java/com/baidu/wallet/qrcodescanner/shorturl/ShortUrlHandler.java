/*
 * start sends a ShortUrlBean with this handler as its callback. A success whose response is not a
 * QRCodeShortUrlResponse is treated as a failure with ERR_NO_CONTENT. The retry state lives in the
 * shared manager's retriedUrl. The first failure for a URL records it and posts a
 * ShortUrlRetryTask; a second failure finds the URL already recorded, clears it, and gives the
 * listener a null result. A success clears the record too and posts a ShortUrlResultTask.
 */
package com.baidu.wallet.qrcodescanner.shorturl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.qrcodescanner.datamodel.QRCodeShortUrlResponse;

/**
 * Resolves one short URL through the server. The answer is handled by ShortUrlResultTask; a failed
 * request is retried once (ShortUrlRetryTask), a second failure gives the listener a null result.
 */
public class ShortUrlHandler implements IBeanResponseCallback {
    final ShortUrlManager manager;
    final Context context;
    final String shortUrl;
    /**
     * A main-looper handler makes the posted tasks run on the UI thread whatever thread the
     * callback runs on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    ShortUrlHandler(ShortUrlManager manager, Context context, String shortUrl) {
        this.manager = manager;
        this.context = context;
        this.shortUrl = shortUrl;
    }

    void start() {
        ShortUrlBean bean = new ShortUrlBean(context, shortUrl);
        bean.setResponseCallback(this);
        bean.execBean();
    }

    @Override
    public void onBeanExecSuccess(int beanId, Object response, String msg) {
        if (!(response instanceof QRCodeShortUrlResponse)) {
            // Example: a null response takes the failure path, so the first one leads to a retry
            // and the second to a null result.
            onBeanExecFailure(beanId, BaseBean.ERR_NO_CONTENT, msg);
            return;
        }
        // Clearing the record lets a later failure of the same URL get its own retry.
        manager.retriedUrl = null;
        handler.post(new ShortUrlResultTask(this, (QRCodeShortUrlResponse) response));
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, String msg) {
        // Example: X fails while retriedUrl is null, so the record becomes X and a retry is
        // posted; when the retry fails, X matches and the result is null. If URL Y fails in
        // between, the record becomes Y, so X would be retried again.
        if (!shortUrl.equals(manager.retriedUrl)) {
            manager.retriedUrl = shortUrl;
            handler.post(new ShortUrlRetryTask(this));
            return;
        }
        manager.retriedUrl = null;
        if (manager.listener != null) {
            manager.listener.onResult(shortUrl, null);
        }
    }
}
