/*
 * Maps light app browser menu item ids to actions. Id 32 shares the page, passing its title twice
 * and its URL, 33 reloads it and 34 closes the activity. Each of these logs its own statistics
 * event first, and any other id is ignored.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.widget.BdMenuItem;
import com.baidu.wallet.paysdk.datamodel.LightAppShareModel;
import com.baidu.wallet.paysdk.lightapp.LightAppWrapper;

public class LightappMenuItemClickListener implements BdMenuItem.OnItemClickListener {
    final LightappBrowseActivity activity;

	LightappMenuItemClickListener(
			LightappBrowseActivity activity
    		) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(BdMenuItem item)
	{
        switch (item.getItemId()) {
	        case 32:
                PayStatisticsUtil.onEvent(activity.getActivity(), "#callShare", "", "");
	            LightAppWrapper.getInstance().callShare(activity.getActivity(), new LightAppShareModel(activity.webView.getTitle(), activity.webView.getTitle(), activity.webView.getUrl(), null));
                break;
	        case 33:
                PayStatisticsUtil.onEvent(activity.getActivity(), "Light_App_Refrash", "", "");
                activity.webView.reload();
                // pageLoaded is cleared right after reload is requested, so the page counts as not
                // loaded.
                activity.pageLoaded = false;
	            return;
	        case 34:
                PayStatisticsUtil.onEvent(activity.getActivity(), "Light_App_Close", "", "");
                activity.finish();
	            return;
	        default:
	            return;
        }
    }

}
