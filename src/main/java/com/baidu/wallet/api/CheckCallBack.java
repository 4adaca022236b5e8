package com.baidu.wallet.api;

/**
 * Result of a pay-password check (0 = passed).
 */
public interface CheckCallBack {
    /**
     * Any nonzero statusCode is a failed check; desc goes with it.
     */
    void onCheckResult(int statusCode, String desc);
}
