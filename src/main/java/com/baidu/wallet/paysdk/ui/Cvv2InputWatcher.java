/*
 * Watches the CVV2 field. After each edit it updates the confirm button state and the field's
 * cursor and tip, and it moves focus onward once three characters are typed.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;

public class Cvv2InputWatcher implements TextWatcher {
    /**
     * Makes the clickInputCvv2 statistics event fire only on the first edit seen by this watcher
     * instance.
     */
    boolean eventSent;
    final BindCardImplActivity activity;

    Cvv2InputWatcher(BindCardImplActivity activity) {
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
            PayStatisticsUtil.onEvent(activity,"clickInputCvv2", "", activity.getEventValues());
            eventSent = true;
        }
        activity.updateConfirmState();
        activity.setCursorVisible(activity.cardInfoView.getCvv2InputView(), activity.cardInfoView.getCvv2Tip());
        // Only a length of exactly 3 moves focus; other lengths leave focus in place.
        if(activity.cardInfoView.getCvv2InputView().getText().toString().length() == 3){
            activity.setNextEditTextFocus(activity.cardInfoView.getCvv2InputView(), 0, true);
        }
	}
}
