/*
 * On click, closes dialog 25 and starts PasswordController's set password flow, passing the
 * privacy protection activity for both arguments.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.core.utils.GlobalUtils;

public class PrivacyPasswordClickListener implements View.OnClickListener {
	final PrivacyProtectionActivity activity;

	PrivacyPasswordClickListener(
			PrivacyProtectionActivity activity
    		) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
		GlobalUtils.safeDismissDialog(activity, 25);
        PasswordController.getPassWordInstance().setPasswdByUser(activity, activity);
    }
}
