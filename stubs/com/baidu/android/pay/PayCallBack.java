package com.baidu.android.pay;

/**
 * Stand-in for the pay SDK's pay-result callback type.
 */
public interface PayCallBack {
    void onPayResult(int stateCode, String payDesc);
}
