package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;

import com.baidu.wallet.core.BaseActivity;

/**
 * SMS verification screen (minimal: shows its extras SMS_ACTIVITY_FROM and nextstep).
 */
public class WalletSmsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showExtras();
    }
}
