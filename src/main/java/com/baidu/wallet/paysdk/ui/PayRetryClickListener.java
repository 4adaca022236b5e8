/*
 * On click, closes dialog 34 and asks PayController to redo the card info payment with the
 * activity's stored error content.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.core.utils.GlobalUtils;

public class PayRetryClickListener implements View.OnClickListener {
    final PayBaseActivity activity;

	PayRetryClickListener(
			PayBaseActivity activity
    		) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
        GlobalUtils.safeDismissDialog(activity, 34);
        PayController.getInstance().updateCardInfoPay(activity, activity.mErrorContent);
    }

}
