package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;

import com.baidu.wallet.core.BaseActivity;

/**
 * Bind-card screen (minimal: shows its extras, e.g. bind_is_first; it reads the cached
 * BindFastRequest).
 */
public class BindCardImplActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showExtras();
    }
}
