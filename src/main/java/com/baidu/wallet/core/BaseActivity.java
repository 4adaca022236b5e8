package com.baidu.wallet.core;

import android.app.Activity;

/**
 * Base of the wallet's screens.
 */
public class BaseActivity extends Activity {

    public Activity getActivity() {
        return this;
    }

    /** Finishes without the closing animation. */
    public void finishWithoutAnim() {
        finish();
        overridePendingTransition(0, 0);
    }
}
