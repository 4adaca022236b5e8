/*
 * Handles taps on the fingerprint switch. When the switch is on, it opens dialog 12. When it is
 * off, it logs the register event and hides the face layout and its divider. It then shows dialog
 * 50 if no payment password is set, or otherwise starts fingerprint registration through
 * FidoAndroid with a callback that holds this listener.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.fido.fingerprint.FidoAndroid;

public class FingerprintToggleClickListener implements View.OnClickListener {
	final FingerprintSwitchActivity activity;

	FingerprintToggleClickListener(
			FingerprintSwitchActivity activity
    		) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
        if (activity.switchView.isSelected()) {
        	activity.switchView.setSelected(true);
            activity.showDialog(12);
        } else {
        	PayStatisticsUtil.onEvent(activity.getActivity(), FidoAndroid.STAT_FP_REGISTER, "");
        	activity.switchView.setSelected(false);
            activity.faceLayout.setVisibility(View.GONE);
            activity.findViewById(ResUtils.id(activity.context, "face_layout_divier")).setVisibility(View.GONE);
            // Without a payment password the method returns before register is called.
            if (!PasswordController.getPassWordInstance().hasPwd(activity)) {
                GlobalUtils.safeShowDialog(activity, 50, "");
                return;
            }
            // The enrolment check is stored on the activity before registration starts.
            activity.hasFingerprints = FidoAndroid.getInstance().hasEnrolledFingerprints(activity.getActivity());
            FingerprintEnrollCallback fingerprintEnrollCallback = new FingerprintEnrollCallback(this);
            FidoAndroid.getInstance().register(activity,fingerprintEnrollCallback);
        }
    }
}
