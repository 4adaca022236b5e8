/*
 * Handles a click on a discount row by reading its DiscountViewTag. An enabled row logs a
 * clickCoupon event and recalculates the pay amount, while a disabled one shows the tag's tip in a
 * toast.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.utils.GlobalUtils;

public class DiscountClickListener implements View.OnClickListener {
    final DiscountBaseActivity activity;

	DiscountClickListener(
			DiscountBaseActivity activity
    		) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
		DiscountBaseActivity.DiscountViewTag tag = (DiscountBaseActivity.DiscountViewTag)view.getTag();
        if (tag.isEnable) {
            // The event value is built from the inverse of isSelected, the state the row is about
            // to take.
            PayStatisticsUtil.onEvent(activity.mContext, "clickCoupon", "", activity.getCouponEventValue(! tag.isSelected));
            
            activity.doCalcPayAmount(tag);
        } else {
            GlobalUtils.toast(activity.mContext, tag.disbaleTips);
        }
    }

}
