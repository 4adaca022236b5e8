package com.baidu.wallet.rnauth.ui;

import android.os.Bundle;

import com.baidu.wallet.core.BaseActivity;

/**
 * A screen of the real-name authentication flow; shows the extras it was started with.
 */
public class RNAuthBaseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen of the flow shows its extras. The subclasses add nothing to this.
        showExtras();
    }
}
