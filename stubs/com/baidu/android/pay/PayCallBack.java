// Stand-in for the pay SDK's pay callback type (com.baidu.android.pay), outside code.
package com.baidu.android.pay;

public interface PayCallBack {
    void onPayResult(int stateCode, String payDesc);
}
