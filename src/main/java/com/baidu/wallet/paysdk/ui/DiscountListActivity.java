package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;

import com.baidu.wallet.core.utils.ResUtils;

/**
 * Coupon list; a divider marks the top or the bottom of the list depending on whether it scrolls.
 */
public class DiscountListActivity extends DiscountBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the finds below look up views in it.
        setContentView(ResUtils.layout(this, "wallet_discount_list"));
        showCoupons(findViewById(ResUtils.id(this, "ebpay_scrollview_root_child")),
                findViewById(ResUtils.id(this, "ebpay_pay_amount")));
        // Added after the rows exist, so the layout pass it sees includes the whole list.
        findViewById(ResUtils.id(this, "ebpay_selectpay_scrollview")).getViewTreeObserver()
                .addOnGlobalLayoutListener(new DiscountLayoutListener(this));
    }
}
