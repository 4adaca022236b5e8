package com.baidu.wallet.paysdk.beans;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.paysdk.api.BaiduPay;

/**
 * Asks BaiduPay for an order's pay state; answers a paid or still-processing state as the response,
 * any other state as a failure with that state as the error code.
 */
public class PayStateQueryBean extends BaseBean {
    public static final int BEAN_ID = 1;
    private final String orderInfo;

    public PayStateQueryBean(String orderInfo) {
        // No context, path or response class: execBean is overridden to ask BaiduPay directly.
        super(null, BEAN_ID, null, null);
        this.orderInfo = orderInfo;
    }

    @Override
    public void execBean() {
        // callback must be set before this runs.
        int state = BaiduPay.getInstance().queryPayState(orderInfo);
        if (state == BaiduPay.PAY_SUCCESS || state == BaiduPay.RESULT_NOT_DONE) {
            // Both states succeed with the boxed state as response; read the Integer to tell paid
            // from not done.
            callback.onBeanExecSuccess(BEAN_ID, state, "");
        } else {
            callback.onBeanExecFailure(BEAN_ID, state, "");
        }
    }
}
