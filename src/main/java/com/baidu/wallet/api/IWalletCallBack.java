package com.baidu.wallet.api;

/**
 * Result of a wallet data request relayed by {@link CallbackRelay}.
 */
public interface IWalletCallBack {
    /**
     * Here response is the QueryAndOpenResponse that CallbackRelay received.
     */
    void onSuccess(Object response);

    void onFail(int errCode, String errMsg);
}
