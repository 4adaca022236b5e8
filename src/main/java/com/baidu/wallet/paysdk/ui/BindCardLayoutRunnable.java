package com.baidu.wallet.paysdk.ui;

import android.text.TextUtils;

/**
 * Posted work that repositions the root view, then applies the five flags to the input views.
 */
public class BindCardLayoutRunnable implements Runnable {
    final BindCardImplActivity activity;
    final boolean flagA;
    final boolean flagB;
    final boolean flagC;
    final boolean flagD;
    final boolean flagE;

    BindCardLayoutRunnable(
			BindCardImplActivity activity, 
			boolean flag_a,
			boolean flag_b,
			boolean flag_c,
			boolean flag_d,
			boolean flag_e
    		) {
		super();
		this.activity = activity;
		this.flagA = flag_a;
		this.flagB = flag_b;
		this.flagC = flag_c;
		this.flagD = flag_d;
		this.flagE = flag_e;
	}
	
	@Override
	public void run() {
		// The first argument is true only when flagA or flagB is set and the card number step is
		// not active; the root view is positioned before the input views are updated.
		activity.fixRootViewPosition(activity.calcRootViewPosition((this.flagA || this.flagB) && ! activity.isCardNumberStep(), !TextUtils.isEmpty(activity.mBindCardController.getCardNo()), activity.mBindCardController.getCardType()));
		activity.updateInputViews(this.flagA, this.flagB, this.flagC, this.flagD, this.flagE);
	}

}
