/*
 * Handles the login result started from the security center. Failure does nothing. Success saves
 * the returned value of the given type through AccountManager and then opens the privacy
 * protection screen.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Intent;

import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.datamodel.AccountManager;

public class SecurityLoginListener implements ILoginBackListener {
    final SecurityCenterActivity activity;

    SecurityLoginListener(
    		SecurityCenterActivity securityCenterActivity
    		) {
    	super();
		activity = securityCenterActivity;
    }

	@Override
	public void onFail(int errorCode, String errorMessage) {
	}

	@Override
	public void onSuccess(int type, String value) {
		AccountManager.getInstance(activity.getActivity()).saveBdussOrToken(type, value);
		activity.startActivity(new Intent(activity.getActivity(), PrivacyProtectionActivity.class));
	}
}
