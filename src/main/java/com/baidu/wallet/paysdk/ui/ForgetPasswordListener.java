/*
 * Receives the forgotten password result. Failure is ignored. Success marks the password as reset,
 * clears the tasks above the password manager activity, shows a success toast and logs the
 * reGetPwdSuc event.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;

public class ForgetPasswordListener implements PasswordController.IPwdListener {
	final ForgetPasswordClickListener parent;

	ForgetPasswordListener(
			ForgetPasswordClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onFail(int errorCode, String errorMessage) {
	}

	@Override
	public void onSucceed(String result) {
		parent.activity.passwordReset = true;
		PwdManagerActivity.clearTasksTopOf(parent.activity);
		GlobalUtils.toast(parent.activity, ResUtils.getString(parent.activity.context, "ebpay_pwd_forget_success"));
		PayStatisticsUtil.onEvent(parent.activity.context, "reGetPwdSuc", "", "reGetPwd");
	}
}
