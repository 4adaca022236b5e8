package com.baidu.wallet.api;

/**
 * Receives the outer-interface data: code 0 with the logged-in data, otherwise an error code.
 */
public interface IWalletOuterInterfaceListener {
    /**
     * With an error code, data carries the request's error message instead.
     */
    void onReceived(int code, String data);
}
