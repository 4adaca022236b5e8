/*
 * Watches the ID card field. After each edit it refreshes the confirm button state and the field's
 * cursor and tip.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;

public class IdCardInputWatcher implements TextWatcher {
    /**
     * Ensures clickInputIdCard is logged once per watcher, on the first edit.
     */
    private boolean eventSent;
    final BindCardImplActivity activity;

	IdCardInputWatcher(BindCardImplActivity activity) {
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
        if (!eventSent) {
        	PayStatisticsUtil.onEvent(activity, "clickInputIdCard", "", activity.getEventValues());
        	eventSent = true;
        }

        activity.updateConfirmState();
        activity.setCursorVisible(activity.userInfoView.getIdEditText(), activity.userInfoView.getIdTip());
	}
}
