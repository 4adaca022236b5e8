package com.baidu.wallet.paysdk.beans;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.paysdk.api.BaiduPay;

/**
 * Asks BaiduPay for an order's pay state; answers it as the response.
 */
public class PayStateQueryBean extends BaseBean {
    public static final int BEAN_ID = 1;
    private final String orderInfo;

    public PayStateQueryBean(String orderInfo) {
        super(null, BEAN_ID, null, null);
        this.orderInfo = orderInfo;
    }

    @Override
    public void execBean() {
        callback.onBeanExecSuccess(BEAN_ID, BaiduPay.getInstance().queryPayState(orderInfo), "");
    }
}
