/*
 * Confirms a pay by fingerprint when fingerprint pay is registered, otherwise by pay password. In
 * the fingerprint case it hands this screen to FingerprintController and starts authentication,
 * asking for a MSG_FP_RESULT message on handler. In the password case it shows the password form
 * at once. Both routes end in pay, which sends the "order_info" extra with a one-entry map naming
 * the method and its value. BaiduPay reports the outcome to onPayResult. onFingerprintFailed,
 * onFingerprintSucceed and switchToPwdPay are package-visible entry points for the fingerprint
 * outcomes.
 */
package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.fido.fingerprint.FidoAndroid;
import com.baidu.wallet.fido.fingerprint.FingerprintController;
import com.baidu.wallet.paysdk.api.BaiduPay;

import java.util.Collections;

/**
 * Confirms the pay of order (extra "order_info") by fingerprint when registered, else by pay
 * password; the fingerprint service's results arrive at handler.
 */
public class PwdPayActivity extends BaseActivity implements PayCallBack {
    static final int MSG_FP_RESULT = 1;
    static final int FP_RESULT_FAIL = -1;
    static final int MSG_FP_USE_PWD = 2;
    static final int MSG_FP_CANCEL = 3;
    Handler handler;
    private View fingerprintLayout;
    private View pwdLayout;
    private TextView fingerprintTip;
    private TextView stateText;
    private EditText pwdInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(this, "wallet_pwd_pay"));
        // The handler must exist before authenticate below obtains a message from it.
        handler = new PwdPayHandler(this);
        fingerprintLayout = findViewById(ResUtils.id(this, "fp_layout"));
        fingerprintTip = findViewById(ResUtils.id(this, "fp_tip"));
        pwdLayout = findViewById(ResUtils.id(this, "pwd_layout"));
        pwdInput = findViewById(ResUtils.id(this, "pwd_pay_input"));
        stateText = findViewById(ResUtils.id(this, "pay_state"));
        findViewById(ResUtils.id(this, "pwd_pay_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay("pwd", pwdInput.getText().toString());
            }
        });
        if (FidoAndroid.getInstance().isRegistered()) {
            FingerprintController.getInstance().setActivity(this);
            // obtainMessage sets what to MSG_FP_RESULT and targets handler, so the controller's
            // outcome arrives on this screen's handler.
            FingerprintController.getInstance().authenticate(handler.obtainMessage(MSG_FP_RESULT));
        } else {
            switchToPwdPay();
        }
    }

    void onFingerprintFailed() {
        fingerprintTip.setText(ResUtils.getString(this, "bd_wallet_fingerprint_auth_failed"));
    }

    void onFingerprintSucceed() {
        // The controller's authenticating flag is cleared before the pay request is sent.
        FingerprintController.getInstance().setAuthenticating(false);
        // Fingerprint pay sends the fixed value "1" under the key "fingerprint" in place of a
        // typed password.
        pay("fingerprint", "1");
    }

    void switchToPwdPay() {
        // Hides the fingerprint layout and reveals the password form in the same place.
        fingerprintLayout.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.VISIBLE);
    }

    private void pay(String way, String value) {
        // The map holds exactly one entry: the method key ("pwd" or "fingerprint") and its value.
        BaiduPay.getInstance().doPay(this, getIntent().getStringExtra("order_info"), this, Collections.singletonMap(way, value));
    }

    @Override
    public void onPayResult(int stateCode, String payDesc) {
        // Any code other than PAY_SUCCESS shows the failed text.
        stateText.setText(ResUtils.getString(this, stateCode == BaiduPay.PAY_SUCCESS ? "ebpay_pay_success" : "ebpay_pay_failed"));
    }
}
