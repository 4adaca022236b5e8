package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.utils.ResUtils;

/**
 * SMS verification screen; shows who opened it (extra SMS_ACTIVITY_FROM) and the next step.
 */
public class WalletSmsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(this, "wallet_sms"));
        TextView info = findViewById(ResUtils.id(this, "sms_info"));
        // Shows "from/nextstep"; a missing extra shows 0, e.g. 3 and 5 give "3/5", and none gives
        // "0/0".
        info.setText(getIntent().getIntExtra("SMS_ACTIVITY_FROM", 0) + "/" + getIntent().getIntExtra("nextstep", 0));
    }
}
