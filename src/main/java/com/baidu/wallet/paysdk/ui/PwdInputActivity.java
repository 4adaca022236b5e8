/*
 * Collects the pay password and hands it to PasswordController's shared instance. The confirm
 * button finishes the screen and then passes on the typed text. Back reports a cancel before the
 * default handling closes the screen.
 */
package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.utils.ResUtils;

/**
 * The pay-password screen of PasswordController: the typed password goes back to the controller.
 */
public class PwdInputActivity extends BaseActivity {
    EditText pwdInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(this, "wallet_pwd_input"));
        pwdInput = findViewById(ResUtils.id(this, "pwd_input"));
        findViewById(ResUtils.id(this, "pwd_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so this activity is still a valid argument in
                // the call that follows.
                finish();
                PasswordController.getPassWordInstance().onPasswordEntered(PwdInputActivity.this, pwdInput.getText().toString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The cancel is reported before super, because the default back handling finishes the
        // activity.
        PasswordController.getPassWordInstance().onCanceled();
        super.onBackPressed();
    }
}
