package com.baidu.wallet.paysdk.api;

import android.content.Context;

import com.baidu.android.pay.PayCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pay SDK's entry point (billing). Records each call and answers "not paid"
 * unless a test sets payState.
 */
public class BaiduPay {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_NOT_DONE = 2;
    private static BaiduPay instance;
    public final List<String> calls = new ArrayList<>();
    public int payState = PAY_NOT_DONE;

    public static synchronized BaiduPay getInstance() {
        if (instance == null) {
            instance = new BaiduPay();
        }
        return instance;
    }

    public void doPay(Context context, String orderInfo, PayCallBack callBack, Map<String, String> params) {
        calls.add("doPay " + orderInfo + " " + params);
        callBack.onPayResult(payState, "");
    }

    /** The state of an order's payment. */
    public int queryPayState(String orderInfo) {
        calls.add("queryPayState " + orderInfo);
        return payState;
    }
}
