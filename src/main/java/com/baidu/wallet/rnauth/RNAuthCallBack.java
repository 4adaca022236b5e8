package com.baidu.wallet.rnauth;

/**
 * Result of the real-name authentication started through the wallet.
 */
public interface RNAuthCallBack {
    /**
     * Implementations receive the flow's outcome code and the text that goes with it.
     */
    void onRNAuthResult(int statusCode, String desc);
}
