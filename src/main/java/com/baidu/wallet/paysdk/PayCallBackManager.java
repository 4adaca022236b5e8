/*
 * Keeps one client callback in a static field guarded by the class lock, and delivers a success
 * report to it at most once.
 */
package com.baidu.wallet.paysdk;

import com.baidu.android.pay.PayCallBack;

/**
 * Holds the client's pay callback and tells it the outcome once.
 */
public final class PayCallBackManager {
    public static final int PAY_SUCCESS = 0;
    private static PayCallBack callBack;

    private PayCallBackManager() {
    }

    public static synchronized void setPayCallBack(PayCallBack payCallBack) {
        callBack = payCallBack;
    }

    public static synchronized void callBackClientSuccess(String desc) {
        if (callBack != null) {
            callBack.onPayResult(PAY_SUCCESS, desc);
            // Cleared so that a repeated success report reaches nobody.
            callBack = null;
        }
    }
}
