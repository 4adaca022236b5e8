/*
 * On each global layout, compares the measured height of the scroll view's content with that of
 * the scroll view itself and picks which divider to show. The top divider shows when the content
 * is taller and must scroll, and the bottom one shows when it fits.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.wallet.core.utils.ResUtils;

public class DiscountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DiscountListActivity activity;


	DiscountLayoutListener(
			DiscountListActivity activity
    		) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout()
	{
        View scrollView = activity.findViewById(ResUtils.id(activity.getActivity(), "ebpay_selectpay_scrollview"));
        View content = activity.findViewById(ResUtils.id(activity.getActivity(), "ebpay_scrollview_root_child"));
        View topDivider = activity.findViewById(ResUtils.id(activity.mContext, "ebpay_confirm_layout_divideline"));
        // Equal heights count as fitting, so the bottom divider shows.
        if (content.getMeasuredHeight() > scrollView.getMeasuredHeight()) {
            topDivider.setVisibility(View.VISIBLE);
            activity.findViewById(ResUtils.id(activity.getActivity(), "bottom_divide")).setVisibility(View.GONE);
        } else {
			topDivider.setVisibility(View.GONE);
			activity.findViewById(ResUtils.id(activity.getActivity(), "bottom_divide")).setVisibility(View.VISIBLE);
		}
    }

}
