package com.baidu.wallet.api;

/**
 * Hands the outer-interface request's error code and message to the listener.
 */
public class OuterInterfaceFailureTask implements Runnable {
    final WalletOuterInterfaceCallback owner;
    final int errCode;
    final String msg;

    OuterInterfaceFailureTask(WalletOuterInterfaceCallback owner, int errCode, String msg) {
        this.owner = owner;
        this.errCode = errCode;
        this.msg = msg;
    }

    @Override
    public void run() {
        // With no listener the error is dropped rather than throwing.
        if (owner.listener != null) {
            owner.listener.onReceived(errCode, msg);
        }
    }
}
