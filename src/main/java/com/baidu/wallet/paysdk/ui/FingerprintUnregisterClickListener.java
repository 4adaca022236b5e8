/*
 * Handles the confirm tap for turning fingerprint payment off. It logs the unregister event,
 * closes dialog 12 (the one the switch listener opens when the switch is on), and hides the face
 * layout and its divider. It then asks FidoAndroid to unregister, with a callback that holds this
 * listener.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.fido.fingerprint.FidoAndroid;

public class FingerprintUnregisterClickListener implements View.OnClickListener {
	final FingerprintSwitchActivity activity;

	FingerprintUnregisterClickListener(
			FingerprintSwitchActivity activity
    		) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
		PayStatisticsUtil.onEvent(activity.getActivity(), FidoAndroid.STAT_FP_UNREGISTER, "");
        GlobalUtils.safeDismissDialog(activity, 12);
        activity.faceLayout.setVisibility(View.GONE);
        activity.findViewById(ResUtils.id(activity.context, "face_layout_divier")).setVisibility(View.GONE);
        FingerprintUnregisterCallback fingerprintUnregisterCallback = new FingerprintUnregisterCallback(this);
        FidoAndroid.getInstance().unregister(activity,fingerprintUnregisterCallback);
    }

}
