/*
 * Shows a password-free switch and a group of limit options. Taps on the switch go to
 * PassWordFreeToggleListener. Each child of the settings layout becomes a tappable option that
 * stores its position in selectedIndex and calls refreshSettings. refreshSettings marks only the
 * child at that position as selected.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.utils.ResUtils;

/**
 * Password-free pay: a switch, and when on, the amount limits to choose from.
 */
public class PassWordFreeActivity extends BaseActivity {
    BdActionBar titleBar;
    View switchView;
    ViewGroup settingLayout;
    View settingTip;
    Context context;
    /**
     * -1 matches no child, so nothing is marked until an option is tapped.
     */
    int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResUtils.layout(this, "wallet_password_free"));
        titleBar = findViewById(ResUtils.id(this, "bdactionbar"));
        switchView = findViewById(ResUtils.id(this, "pwdfree_switch"));
        settingLayout = findViewById(ResUtils.id(this, "pwdfree_setting_layout"));
        settingTip = findViewById(ResUtils.id(this, "pwdfree_setting_tip"));
        switchView.setOnClickListener(new PassWordFreeToggleListener(this));
        for (int i = 0; i < settingLayout.getChildCount(); i++) {
            // Anonymous classes can capture only effectively final locals, so each listener gets
            // its own copy of the position.
            final int index = i;
            settingLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = index;
                    refreshSettings();
                }
            });
        }
    }

    /** Marks the chosen limit. */
    void refreshSettings() {
        // Example: with three children and selectedIndex 1, child 1 is selected and children 0 and
        // 2 are cleared; with -1, all three are cleared.
        for (int i = 0; i < settingLayout.getChildCount(); i++) {
            settingLayout.getChildAt(i).setSelected(i == selectedIndex);
        }
    }
}
