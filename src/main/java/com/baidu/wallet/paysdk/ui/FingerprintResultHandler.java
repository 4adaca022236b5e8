package com.baidu.wallet.paysdk.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.fido.fingerprint.FidoAndroid;

public class FingerprintResultHandler extends Handler {
	final FingerprintSwitchActivity activity;

	FingerprintResultHandler(
			FingerprintSwitchActivity activity
    		) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		String toastText = null;
		if (FidoAndroid.CODE_FP_REG_OK == msg.what) {
			toastText = ResUtils.getString(activity, "bd_wallet_fingerprint_reg_ok");
		} else if (FidoAndroid.CODE_FP_REG_FAIL == msg.what) {
			toastText = ResUtils.getString( activity, "bd_wallet_fingerprint_reg_failed");
		} else if (FidoAndroid.CODE_FP_NO_NEWWORK == msg.what) {
			toastText = ResUtils.getString( activity, "ebpay_no_network");
		} else if (FidoAndroid.CODE_FP_REG_CANCEL == msg.what) {
			// Re-registration happens only while the activity is in the foreground, and only if
			// fingerprints are still enrolled.
			if (activity.isForeground) {
				activity.hasFingerprints = FidoAndroid.getInstance().hasEnrolledFingerprints(activity.getActivity());
				if (!activity.hasFingerprints) {
					toastText = ResUtils.getString( activity, "bd_wallet_fingerprint_reg_failed");
				} else {
					FingerprintRegisterCallback fingerprintRegisterCallback = new FingerprintRegisterCallback(this);
					FidoAndroid.getInstance().register(activity, fingerprintRegisterCallback);
				}
			} else {
				// Retry once the activity is back in the foreground
				activity.handler.sendMessageDelayed(activity.handler.obtainMessage(FidoAndroid.CODE_FP_REG_CANCEL), 200L);
			}
		} else if (FidoAndroid.CODE_FP_UNREG_OK == msg.what) {
			toastText = ResUtils.getString( activity, "bd_wallet_fingerprint_unreg_ok");
		} else if (FidoAndroid.CODE_FP_UNREG_FAIL == msg.what) {
			toastText = ResUtils.getString( activity, "bd_wallet_fingerprint_unreg_failed");
		}
		// msg is never null here, so every message shows a toast, even one whose toastText was left
		// null. The switch is then set from the registration state that FidoAndroid reports, not
		// from which message arrived.
		if (msg != null) {
			GlobalUtils.toast(activity.getActivity(), toastText);
			if (FidoAndroid.getInstance().isRegistered()) {
				activity.switchView.setSelected(true);
				activity.showRegistered();
			} else {
				activity.switchView.setSelected(false);
				activity.showUnregistered();
			}
		}
	}
}
