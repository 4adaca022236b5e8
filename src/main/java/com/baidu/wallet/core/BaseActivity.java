package com.baidu.wallet.core;

import android.app.Activity;

/**
 * Base of the wallet's screens.
 */
public class BaseActivity extends Activity {

    /** The activity itself, for callers that hold it under another type. */
    public Activity getActivity() {
        return this;
    }

    /** Finishes without the closing animation. */
    public void finishWithoutAnim() {
        finish();
        overridePendingTransition(0, 0);
    }
}
