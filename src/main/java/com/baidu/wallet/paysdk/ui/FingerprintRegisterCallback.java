package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.fido.fingerprint.FidoAndroid;

/**
 * Hands the fingerprint service's result code to the switch screen's handler.
 */
public class FingerprintRegisterCallback implements FidoAndroid.Callback {
    final FingerprintResultHandler parent;

    FingerprintRegisterCallback(FingerprintResultHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int code) {
        // Here the parent is the handler itself, and the code becomes the message's what.
        parent.sendEmptyMessage(code);
    }
}
