/*
 * Shows whether fingerprint pay is registered and lets the user toggle it. onCreate builds the
 * result handler, wires the switch to FingerprintToggleClickListener, and sets both the switch's
 * selected state and the state text from the fingerprint service's registration. The fields are
 * package-visible and are read by the listener and callback classes; for example, the callbacks
 * post their result codes to handler. isForeground is true only between onResume and onPause.
 * hasFingerprints records whether the device has any enrolled fingerprints. onCreateDialog builds
 * dialogs 12 and 50 on demand.
 */
package com.baidu.wallet.paysdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.fido.fingerprint.FidoAndroid;

/**
 * Fingerprint-pay switch: turning it on registers the fingerprint, turning it off asks first
 * (dialog 12) and unregisters; dialog 50 asks for a pay password first.
 */
public class FingerprintSwitchActivity extends BaseActivity {
    boolean isForeground;
    boolean hasFingerprints;
    Handler handler;
    View switchView;
    View faceLayout;
    Context context;
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResUtils.layout(this, "wallet_fingerprint_switch"));
        // The handler is created before the listener is attached, so callbacks that post to
        // handler find it set.
        handler = new FingerprintResultHandler(this);
        switchView = findViewById(ResUtils.id(this, "fingerprint_switch"));
        faceLayout = findViewById(ResUtils.id(this, "face_layout"));
        stateText = findViewById(ResUtils.id(this, "fingerprint_state"));
        switchView.setOnClickListener(new FingerprintToggleClickListener(this));
        hasFingerprints = FidoAndroid.getInstance().hasEnrolledFingerprints(this);
        // The switch's selected state mirrors the service's registration, and the state text below
        // follows that same state.
        switchView.setSelected(FidoAndroid.getInstance().isRegistered());
        if (switchView.isSelected()) {
            showRegistered();
        } else {
            showUnregistered();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog 12 confirms turning the feature off; its button goes to
        // FingerprintUnregisterClickListener.
        if (id == 12) {
            return new PromptDialog(this, ResUtils.getString(this, "bd_wallet_fingerprint_unreg_confirm"),
                    ResUtils.getString(this, "ebpay_confirm"), new FingerprintUnregisterClickListener(this));
        }
        // Dialog 50 only informs the user; its button just dismisses it.
        if (id == 50) {
            return new PromptDialog(this, ResUtils.getString(this, "bd_wallet_fingerprint_need_pwd"),
                    ResUtils.getString(this, "ebpay_know"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog(50);
                        }
                    });
        }
        // Any other id falls back to the base class.
        return super.onCreateDialog(id);
    }

    void showRegistered() {
        stateText.setText(ResUtils.getString(this, "bd_wallet_fingerprint_opened"));
    }

    void showUnregistered() {
        stateText.setText(ResUtils.getString(this, "bd_wallet_fingerprint_closed"));
    }
}
