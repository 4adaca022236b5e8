/*
 * Builds the home screen in code as a vertical list whose first child is the title. HomeController
 * then calls showConfig, possibly twice: first with the cached or bundled config, then again with
 * a valid server answer.
 */
package com.baidu.wallet.home;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.home.datamodel.HomeCfgResponse;

/**
 * The wallet home: the config's title and one row per entry.
 */
public class WalletHomeActivity extends BaseActivity {
    /** Extra naming the page the home was opened for ("" = the home itself). */
    public static final String EXTRA_ENTRY = "entry";

    LinearLayout list;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        list.addView(title);
        setContentView(list);
        new HomeController(this).start();
    }

    void showConfig(HomeCfgResponse config) {
        // Drops the rows of any earlier call but keeps child 0, the title, so a later config
        // replaces the list instead of appending to it.
        list.removeViews(1, list.getChildCount() - 1);
        if (config == null) {
            title.setText("");
            return;
        }
        title.setText(config.title);
        if (config.items != null) {
            for (HomeCfgResponse.HomeItem item : config.items) {
                TextView row = new TextView(this);
                row.setText(item.name);
                list.addView(row);
            }
        }
    }
}
