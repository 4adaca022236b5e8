package com.baidu.wallet.paysdk.ui;

import android.app.Dialog;

import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.paysdk.datamodel.ErrorContentResponse;

/**
 * Base of the screens shown after a pay: polls the pay state with queryBean (one query at a time)
 * and offers, in dialog 34, to pay again with updated card information.
 */
public abstract class PayBaseActivity extends BaseActivity implements IBeanResponseCallback {
    /**
     * PayResultQueryActivity treats 0 as the polling time being used up.
     */
    long remainingMillis;
    /**
     * Both bean callbacks clear this flag, so subclasses must call super in their overrides.
     */
    boolean isQuerying;
    BaseBean queryBean;
    ErrorContentResponse mErrorContent;
    PayCountDownTimer timer;

    /** Polls every intervalMs for totalMs. */
    void startPolling(long totalMs, long intervalMs) {
        // onDestroy cancels only the timer that was started last.
        timer = new PayCountDownTimer(this, totalMs, intervalMs);
        timer.start();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // mErrorContent must be set before showDialog(34). Its message is read only when the
        // dialog is first created.
        if (id == 34) {
            return new PromptDialog(this, mErrorContent.msg, ResUtils.getString(this, "ebpay_update_card_retry"),
                    new PayRetryClickListener(this));
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onBeanExecSuccess(int beanId, Object response, String msg) {
        isQuerying = false;
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, String msg) {
        isQuerying = false;
    }

    @Override
    protected void onDestroy() {
        // The timer is null if polling never started.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
