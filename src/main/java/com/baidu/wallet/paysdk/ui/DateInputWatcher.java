/*
 * Watches the expiry date field, keeps its text as two digits, a slash and then the rest, and
 * hands focus on once it holds five characters. The activity's dateBuilder holds the last
 * formatted text, so the nested afterTextChanged fired by setText finds a match and takes the
 * second path.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;

public class DateInputWatcher implements TextWatcher {
    boolean eventSent;
    final BindCardImplActivity activity;

    DateInputWatcher(BindCardImplActivity activity) {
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
	public void afterTextChanged(Editable s) {
        if (!eventSent) {
            PayStatisticsUtil.onEvent(activity, "clickInputDate", "", activity.getEventValues());
            eventSent = true;
        }
        String typed = activity.cardInfoView.getDateInputView().getText().toString();
        // Reformat the input so that a slash follows the first two digits
        if (!this.activity.dateBuilder.toString().equals(typed)) {
            this.activity.dateBuilder.delete(0, this.activity.dateBuilder.length());
            this.activity.dateBuilder.append(typed.replace("/", ""));
            if (this.activity.dateBuilder.length() > 2) {
                this.activity.dateBuilder.insert(2, "/");
            }
            activity.cardInfoView.getDateInputView().setText(this.activity.dateBuilder);
            // Puts the cursor after the last character of the reformatted text.
            activity.cardInfoView.getDateInputView().setSelection(this.activity.dateBuilder.length());
            activity.updateConfirmState();
			return;
		}
        activity.updateConfirmState();
        activity.setCursorVisible(activity.cardInfoView.getDateInputView(), activity.cardInfoView.getDateTip());
        // Five characters is the full two digits, slash and two digits form, for example 12/25.
        if(activity.cardInfoView.getDateInputView().getText().toString().length() == 5){
            activity.setNextEditTextFocus(activity.cardInfoView.getDateInputView(), 1, true);
        }
	}
}
