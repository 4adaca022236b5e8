package com.baidu.wallet.paysdk.ui;

import android.text.TextUtils;

/**
 * Posted work that repositions the root view, then applies the five flags to the input views.
 */
public class BindCardLayoutRunnable implements Runnable {
    final BindCardImplActivity activity;
    final boolean showCvv2;
    final boolean showDate;
    final boolean showCertificateType;
    final boolean showIdCard;
    final boolean showMobile;

    BindCardLayoutRunnable(
			BindCardImplActivity activity, 
			boolean showCvv2,
			boolean showDate,
			boolean showCertificateType,
			boolean showIdCard,
			boolean showMobile
    		) {
		super();
		this.activity = activity;
		this.showCvv2 = showCvv2;
		this.showDate = showDate;
		this.showCertificateType = showCertificateType;
		this.showIdCard = showIdCard;
		this.showMobile = showMobile;
	}
	
	@Override
	public void run() {
		// The first argument is true only when showCvv2 or showDate is set and the card number step is
		// not active; the root view is positioned before the input views are updated.
		activity.fixRootViewPosition(activity.calcRootViewPosition((this.showCvv2 || this.showDate) && ! activity.isCardNumberStep(), !TextUtils.isEmpty(activity.mBindCardController.getCardNo()), activity.mBindCardController.getCardType()));
		activity.updateInputViews(this.showCvv2, this.showDate, this.showCertificateType, this.showIdCard, this.showMobile);
	}

}
