package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.hce.datamodel.QueryAndOpenResponse;
import com.baidu.wallet.hce.o2o.PayInfoHolder;

/**
 * Relays the query-and-open answer to the caller through the wallet's handler. The answer is kept
 * in PayInfoHolder for the O2O pay screen; a failure or an empty answer goes to FailureNotifier.
 */
public class CallbackRelay implements IBeanResponseCallback {
    final BaiduWallet wallet;
    final Context context;
    final IWalletCallBack callback;

    CallbackRelay(BaiduWallet wallet, Context context, IWalletCallBack callback) {
        this.wallet = wallet;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, String msg) {
        // Only the error code reaches FailureNotifier; the message is not passed on.
        wallet.handler.post(new FailureNotifier(this, errCode));
    }

    @Override
    public void onBeanExecSuccess(int beanId, final Object response, String msg) {
        // A null response or a response of another type counts as no content rather than as
        // success.
        if (!(response instanceof QueryAndOpenResponse)) {
            wallet.handler.post(new FailureNotifier(this, BaseBean.ERR_NO_CONTENT));
            return;
        }
        // Stored before the success is posted, so PayInfoHolder already holds the answer when the
        // caller is told.
        PayInfoHolder.getInstance().setResponse((QueryAndOpenResponse) response);
        wallet.handler.post(() -> callback.onSuccess(response));
    }
}
