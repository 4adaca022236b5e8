package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.fido.fingerprint.FidoAndroid;

/**
 * Hands the fingerprint service's result code to the switch screen's handler.
 */
public class FingerprintEnrollCallback implements FidoAndroid.Callback {
    final FingerprintToggleClickListener parent;

    FingerprintEnrollCallback(FingerprintToggleClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int code) {
        // The result code becomes the message's what, so the handler decides by the code alone.
        parent.activity.handler.sendEmptyMessage(code);
    }
}
