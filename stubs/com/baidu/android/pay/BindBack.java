// Stand-in for the pay SDK's bind-card callback type (com.baidu.android.pay), outside code.
package com.baidu.android.pay;

public interface BindBack {
    void onBindResult(int statusCode, String desc);
}
