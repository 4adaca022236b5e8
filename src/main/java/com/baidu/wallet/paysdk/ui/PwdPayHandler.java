/*
 * Dispatches fingerprint payment messages on the password pay screen. A result message calls the
 * activity's failure or success handler based on arg1. A use password message shows a toast and
 * switches to password entry, and a cancel message only stops authentication. Every message first
 * points FingerprintController at this activity, and unknown ones go to the base Handler.
 */
package com.baidu.wallet.paysdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.fido.fingerprint.FingerprintController;

public class PwdPayHandler extends Handler {
	final PwdPayActivity activity;

	PwdPayHandler(
			PwdPayActivity activity
    		) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		FingerprintController.getInstance().setActivity(activity);
		if (PwdPayActivity.MSG_FP_RESULT == msg.what) {
			if (PwdPayActivity.FP_RESULT_FAIL == msg.arg1) {
				FingerprintController.getInstance().setAuthenticating(false);
				activity.onFingerprintFailed();
			} else {
				activity.onFingerprintSucceed();
			}
		} else if (PwdPayActivity.MSG_FP_USE_PWD == msg.what) {
			Activity localActivity = activity.getActivity();
			FingerprintController.getInstance().setAuthenticating(false);
			GlobalUtils.toast(localActivity, ResUtils.getString(localActivity, "bd_wallet_fingerprint_use_pwd"));
			activity.switchToPwdPay();
		} else if (PwdPayActivity.MSG_FP_CANCEL == msg.what) {
			FingerprintController.getInstance().setAuthenticating(false);
		}else{
			super.handleMessage(msg);
		}
	}
}
