/*
 * Tests DiscountListActivity. It builds coupon rows from the "coupons" extra and shows the pay
 * amount as "order_amount" minus the selected coupons. A disabled coupon shows its tip as a toast.
 * Which divider shows depends on whether the list is long enough to scroll.
 */
package com.baidu.wallet.paysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DiscountListActivityTest {

    /**
     * Builds count coupons, each worth 500 off; only row 1 is disabled, and it carries a tip. The
     * order amount is 2000.
     */
    private static DiscountListActivity start(int count) {
        ArrayList<DiscountBaseActivity.DiscountViewTag> coupons = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DiscountBaseActivity.DiscountViewTag tag = new DiscountBaseActivity.DiscountViewTag();
            tag.name = "coupon " + i;
            tag.amount = 500;
            // Only index 1 is disabled, so the disabled case needs count of at least 2.
            tag.isEnable = i != 1;
            tag.disbaleTips = "not for this order";
            coupons.add(tag);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountListActivity.class)
                .putExtra("coupons", coupons).putExtra("order_amount", 2000L);
        DiscountListActivity activity = Robolectric.buildActivity(DiscountListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void tappingCouponsRecalculatesTheAmount() {
        DiscountListActivity activity = start(2);
        ViewGroup rows = activity.findViewById(R.id.ebpay_scrollview_root_child);
        TextView amount = activity.findViewById(R.id.ebpay_pay_amount);
        // An order amount of 2000 shows as "20.00", so amounts are in hundredths.
        assertEquals("20.00", amount.getText().toString());
        rows.getChildAt(0).performClick();
        assertTrue(rows.getChildAt(0).isSelected());
        // Selecting coupon 0 gives 2000 − 500 = 1500, shown as "15.00", and logs a clickCoupon
        // event with 1.
        assertEquals("15.00", amount.getText().toString());
        assertEquals("event:clickCoupon//1", ShadowLog.getLogsForTag("PayStatisticsUtil").get(0).msg);
        rows.getChildAt(1).performClick();
        // Tapping the disabled row shows its tip as a toast and changes neither the selection nor
        // the amount.
        assertEquals("not for this order", ShadowToast.getTextOfLatestToast());
        assertFalse(rows.getChildAt(1).isSelected());
        assertEquals("15.00", amount.getText().toString());
    }

    @Test
    public void dividerMarksAScrollingList() {
        // Two rows fit without scrolling, so the confirm layout's divider is hidden and the bottom
        // divider shows; with 20 rows it is the other way round.
        DiscountListActivity shortList = start(2);
        assertEquals(View.GONE, shortList.findViewById(R.id.ebpay_confirm_layout_divideline).getVisibility());
        assertEquals(View.VISIBLE, shortList.findViewById(R.id.bottom_divide).getVisibility());
        DiscountListActivity longList = start(20);
        assertEquals(View.VISIBLE, longList.findViewById(R.id.ebpay_confirm_layout_divideline).getVisibility());
        assertEquals(View.GONE, longList.findViewById(R.id.bottom_divide).getVisibility());
    }
}
