/*
 * Creates a PayStateQueryBean for the order and starts the base class's polling timer for 10000 ms
 * at 2000 ms steps. Each answer first lets the base class clear isQuerying. A response equal to
 * PAY_SUCCESS stops the timer, shows success and reports to the client. Any other response shows
 * the still-paying text once remainingMillis is 0. A failure with ERROR_CARD_INFO stops polling,
 * stores the error with the order, and opens dialog 34 to pay again.
 */
package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.paysdk.PayCallBackManager;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.beans.PayStateQueryBean;
import com.baidu.wallet.paysdk.datamodel.ErrorContentResponse;

/**
 * Waits for the pay of order (extra "order_info"): polls its state for 10 s every 2 s; a refusal
 * for outdated card information (ERROR_CARD_INFO) offers to pay again.
 */
public class PayResultQueryActivity extends PayBaseActivity {
    /**
     * The failure code that stops polling and offers a retry with updated card information.
     */
    static final int ERROR_CARD_INFO = 15;
    private String orderInfo;
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(this, "wallet_pay_result_query"));
        stateText = findViewById(ResUtils.id(this, "pay_state"));
        orderInfo = getIntent().getStringExtra("order_info");
        queryBean = new PayStateQueryBean(orderInfo);
        startPolling(10000L, 2000L);
    }

    @Override
    public void onBeanExecSuccess(int beanId, Object response, String msg) {
        // The base class runs first, so isQuerying is cleared whichever branch follows.
        super.onBeanExecSuccess(beanId, response, msg);
        // Boxing the constant lets equals compare it with the response object; a null or
        // non-Integer response never counts as success.
        if (Integer.valueOf(BaiduPay.PAY_SUCCESS).equals(response)) {
            timer.cancel();
            stateText.setText(ResUtils.getString(this, "ebpay_pay_success"));
            PayCallBackManager.callBackClientSuccess("");
        } else if (remainingMillis == 0L) {
            stateText.setText(ResUtils.getString(this, "ebpay_pay_paying"));
        }
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, String msg) {
        super.onBeanExecFailure(beanId, errCode, msg);
        if (errCode == ERROR_CARD_INFO) {
            timer.cancel();
            // This must be set before showDialog, because dialog 34 reads mErrorContent.msg when
            // it is created.
            mErrorContent = new ErrorContentResponse(orderInfo, msg);
            showDialog(34);
        }
    }
}
