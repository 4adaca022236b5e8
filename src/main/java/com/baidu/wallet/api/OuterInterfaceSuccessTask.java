/*
 * When run, passes the stored login data with code 0 to the owning callback's listener, or does
 * nothing when that listener is null.
 */
package com.baidu.wallet.api;

/**
 * Hands the logged-in outer-interface data to the listener (code 0).
 */
public class OuterInterfaceSuccessTask implements Runnable {
    final WalletOuterInterfaceCallback owner;
    final String loginData;

    OuterInterfaceSuccessTask(WalletOuterInterfaceCallback owner, String loginData) {
        this.owner = owner;
        this.loginData = loginData;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onReceived(0, loginData);
        }
    }
}
