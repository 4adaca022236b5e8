// Stand-in for the pay SDK's bank-card verification callback type (com.baidu.android.pay), outside code.
package com.baidu.android.pay;

public interface VerifyBack {
    void onVerifyResult(int statusCode, String desc);
}
