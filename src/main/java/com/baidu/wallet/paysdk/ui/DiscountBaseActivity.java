/*
 * Builds one clickable row per coupon from the intent's "coupons" list and keeps the pay-amount
 * label in step with the coupons that are selected. Each row stores its coupon object as its view
 * tag, so the rows themselves hold the selection state. refresh recomputes the amount from scratch
 * every time: it starts from the order amount and subtracts each selected coupon. doCalcPayAmount
 * flips one coupon and then calls refresh. showCoupons must run before either of them, because it
 * sets the label, the order amount and the row list.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.wallet.core.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base of the coupon screens: one row per coupon (extra "coupons"); choosing coupons
 * recalculates the amount to pay from the order amount (extra "order_amount", in cents).
 */
public abstract class DiscountBaseActivity extends BaseActivity {
    Context mContext;
    private final List<TextView> rows = new ArrayList<>();
    private long orderAmount;
    private TextView payAmountView;

    /** A coupon, kept as its row's tag. */
    public static class DiscountViewTag implements Serializable {
        public String name;
        public long amount;
        public boolean isEnable;
        public boolean isSelected;
        public String disbaleTips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @SuppressWarnings("unchecked")
    protected void showCoupons(ViewGroup parent, TextView payAmount) {
        payAmountView = payAmount;
        // A missing extra gives 0, so the label can only show 0.00.
        orderAmount = getIntent().getLongExtra("order_amount", 0L);
        // The "coupons" extra must be present, since the loop below iterates the list directly.
        List<DiscountViewTag> coupons = (List<DiscountViewTag>) getIntent().getSerializableExtra("coupons");
        for (DiscountViewTag tag : coupons) {
            TextView row = new TextView(this);
            row.setText(tag.name);
            row.setMinHeight(120);
            row.setTag(tag);
            row.setOnClickListener(new DiscountClickListener(this));
            parent.addView(row);
            rows.add(row);
        }
        refresh();
    }

    /**
     * Gives "1" when a coupon is being selected and "0" when it is being cleared.
     */
    String getCouponEventValue(boolean select) {
        return select ? "1" : "0";
    }

    /** Toggles the coupon and shows the new amount to pay. */
    void doCalcPayAmount(DiscountViewTag tag) {
        // Flips the flag on the shared tag object, which is the same object the row holds, so
        // refresh sees the change.
        tag.isSelected = !tag.isSelected;
        refresh();
    }

    private void refresh() {
        // Example: an order of 1000 cents with a selected 300 coupon gives 700, shown as "7.00".
        // If a 900 coupon is also selected the total is -200, which is shown as "0.00".
        long pay = orderAmount;
        for (TextView row : rows) {
            DiscountViewTag tag = (DiscountViewTag) row.getTag();
            row.setSelected(tag.isSelected);
            if (tag.isSelected) {
                pay -= tag.amount;
            }
        }
        // Locale.US keeps a dot as the decimal separator whatever the device locale is.
        payAmountView.setText(String.format(Locale.US, "%.2f", Math.max(0L, pay) / 100.0));
    }
}
