package com.baidu.wallet.core;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the wallet's screens.
 */
public class BaseActivity extends Activity {

    public Activity getActivity() {
        return this;
    }

    /** Shows each extra the screen was started with as a "key: value" line. */
    protected void showExtras() {
        LinearLayout lines = new LinearLayout(this);
        lines.setOrientation(LinearLayout.VERTICAL);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                TextView line = new TextView(this);
                // Bundle.get returns any type; concatenation prints a null value as "null".
                line.setText(key + ": " + extras.get(key));
                lines.addView(line);
            }
        }
        // Replaces the screen's whole content view.
        setContentView(lines);
    }

    /** Finishes without the closing animation. */
    public void finishWithoutAnim() {
        finish();
        // Must come right after finish(); (0, 0) means no exit animation.
        overridePendingTransition(0, 0);
    }
}
