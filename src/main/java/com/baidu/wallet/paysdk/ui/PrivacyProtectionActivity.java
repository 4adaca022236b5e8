/*
 * On start, checks PasswordController for a pay password. With no password it shows dialog 25,
 * whose button goes to PrivacyPasswordClickListener. With a password it calls onSucceed directly
 * to show the protected state. As the controller's listener, onSucceed updates the text and onFail
 * leaves the screen unchanged.
 */
package com.baidu.wallet.paysdk.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.utils.ResUtils;

/**
 * Privacy protection of the transaction records; it needs a pay password, which dialog 25 offers
 * to set.
 */
public class PrivacyProtectionActivity extends BaseActivity implements PasswordController.IPwdListener {
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(this, "wallet_privacy_protection"));
        stateText = findViewById(ResUtils.id(this, "privacy_state"));
        if (!PasswordController.getPassWordInstance().hasPwd(this)) {
            showDialog(25);
        } else {
            // This reuses the listener's success path, so both routes end in the same state text.
            onSucceed("");
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 25) {
            return new PromptDialog(this, ResUtils.getString(this, "ebpay_privacy_need_pwd"),
                    ResUtils.getString(this, "ebpay_set_pwd"), new PrivacyPasswordClickListener(this));
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onFail(int errorCode, String errorMessage) {
    }

    @Override
    public void onSucceed(String result) {
        stateText.setText(ResUtils.getString(this, "ebpay_privacy_protected"));
    }
}
