/*
 * Shows pay-password management and sends taps on the forget row to ForgetPasswordClickListener.
 * clearTasksTopOf starts this screen with CLEAR_TOP and SINGLE_TOP. If an instance is already in
 * the task, every activity above it is finished and that instance receives the intent in
 * onNewIntent instead of being recreated.
 */
package com.baidu.wallet.paysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.utils.ResUtils;

/**
 * Pay-password management: the "forgot password" row resets it.
 */
public class PwdManagerActivity extends BaseActivity {
    Context context;
    boolean passwordReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResUtils.layout(this, "wallet_pwd_manager"));
        findViewById(ResUtils.id(this, "pwd_forget")).setOnClickListener(new ForgetPasswordClickListener(this));
    }

    /** Closes the screens opened above this one. */
    static void clearTasksTopOf(Activity activity) {
        activity.startActivity(new Intent(activity, PwdManagerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
