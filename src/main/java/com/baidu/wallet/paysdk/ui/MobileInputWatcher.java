/*
 * Watches the mobile number field. After each edit it refreshes the confirm button state and the
 * field's cursor and tip.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;

public class MobileInputWatcher implements TextWatcher {
    /**
     * Limits the clickInputMobileNo event to the first edit seen by this watcher.
     */
    private boolean eventSent;
    final BindCardImplActivity activity;

	MobileInputWatcher(BindCardImplActivity activity) {
		this.activity = activity;
		this.eventSent = false;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
        if(!eventSent) {
            PayStatisticsUtil.onEvent(activity,"clickInputMobileNo", "", activity.getEventValues());
            eventSent = true;
        }
        activity.updateConfirmState();
        activity.setCursorVisible(activity.userInfoView.getMobileEditText(), activity.userInfoView.getMobileTip());
	}
}
