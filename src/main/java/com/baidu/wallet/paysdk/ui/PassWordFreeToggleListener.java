/*
 * Flips the password free switch on click. Turning it off hides the settings layout, tip and
 * divider. Turning it on shows them, resets selectedIndex to -1 and refreshes the settings. In
 * both cases the title bar's second right image zone notification is shown first, when a title bar
 * exists.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.ResUtils;

public class PassWordFreeToggleListener implements View.OnClickListener {
	final PassWordFreeActivity activity;

	PassWordFreeToggleListener(
			PassWordFreeActivity activity
    		) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
        if (activity.titleBar != null) {
            activity.titleBar.setRightImgZone2NotifyVisibility(View.VISIBLE);
        }
        if (activity.switchView.isSelected()) {
        	activity.settingLayout.setVisibility(View.GONE);
            activity.settingTip.setVisibility(View.GONE);
            activity.findViewById(ResUtils.id(activity.context, "face_layout_divier")).setVisibility(View.GONE);
            activity.switchView.setSelected(false);
        } else {
        	activity.settingLayout.setVisibility(View.VISIBLE);
            activity.settingTip.setVisibility(View.VISIBLE);
            activity.findViewById(ResUtils.id(activity.context, "face_layout_divier")).setVisibility(View.VISIBLE);
            activity.switchView.setSelected(true);
            activity.selectedIndex = -1;
            activity.refreshSettings();
        }
    }
}
