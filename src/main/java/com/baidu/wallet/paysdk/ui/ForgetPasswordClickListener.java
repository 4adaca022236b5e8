/*
 * On click, starts PasswordController's forgotten password flow with a ForgetPasswordListener that
 * holds this object, so the result can reach the password manager activity.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.controllers.PasswordController;

public class ForgetPasswordClickListener implements View.OnClickListener {
    final PwdManagerActivity activity;

	ForgetPasswordClickListener(
			PwdManagerActivity activity
    		) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		PasswordController.getPassWordInstance().fogetPasswd(activity.context, new ForgetPasswordListener(ForgetPasswordClickListener.this));
	}
}
