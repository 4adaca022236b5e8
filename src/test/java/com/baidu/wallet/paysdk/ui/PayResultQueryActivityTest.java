/*
 * Tests PayResultQueryActivity's polling of the pay state for the order in the "order_info" extra.
 * The queries go through the BaiduPay singleton, which logs each call in calls and answers with
 * the result set by setResult. start resets BaiduPay before each activity is built, so calls and
 * results do not carry over between tests. Polling ends on success, skips ticks while a query is
 * in flight, and offers to pay again after a card-info error.
 */
package com.baidu.wallet.paysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.jalnoren.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PayResultQueryActivityTest {
    /**
     * The BaiduPay call log, which is read after the looper runs.
     */
    private final List<String> calls = BaiduPay.getInstance().calls;
    private PayResultQueryActivity activity;

    @Before
    public void start() {
        BaiduPay.getInstance().reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultQueryActivity.class).putExtra("order_info", "order7");
        activity = Robolectric.buildActivity(PayResultQueryActivity.class, intent).setup().get();
    }

    private String state() {
        return ((TextView) activity.findViewById(R.id.pay_state)).getText().toString();
    }

    @Test
    public void pollsUntilTheEndThenOnceMore() {
        // After 10 s the remaining time is 0 and six queries have run; the last one is the extra
        // query made when time runs out, and the state still reads "处理中".
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0L, activity.remainingMillis);
        assertEquals(6, calls.size());
        assertEquals("queryPayState order7", calls.get(5));
        assertEquals("支付处理中", state());
    }

    @Test
    public void aQueryInFlightSkipsTicks() {
        final int[] runs = {0};
        // Replaces queryBean with one that only counts its runs and checks that the activity is
        // its callback; it never reports back, so the query stays in flight.
        activity.queryBean = new BaseBean(null, 1, null, null) {
            @Override
            public void execBean() {
                runs[0]++;
                assertTrue(callback == activity);
            }
        };
        // Four seconds of ticks run the bean only once, because ticks are skipped while a query is
        // in flight.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, runs[0]);
        assertTrue(activity.isQuerying);
        // Reporting a not-done result ends the in-flight state, so the next tick within 2 s
        // queries again.
        activity.onBeanExecSuccess(1, BaiduPay.RESULT_NOT_DONE, "");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, runs[0]);
    }

    @Test
    public void paidOrderStopsPolling() {
        // With a success result, the first query shows "支付成功", and no further calls come in the
        // next 10 s.
        BaiduPay.getInstance().setResult(BaiduPay.PAY_SUCCESS, "");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("支付成功", state());
        int queries = calls.size();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(queries, calls.size());
    }

    @Test
    public void cardInfoRefusalOffersToPayAgain() {
        // An ERROR_CARD_INFO result shows a PromptDialog; its button closes the dialog and calls
        // doPay for the same order with update_card_info=1.
        BaiduPay.getInstance().setResult(PayResultQueryActivity.ERROR_CARD_INFO, "");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        PromptDialog dialog = (PromptDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton().performClick();
        assertFalse(dialog.isShowing());
        assertEquals("doPay order7 {update_card_info=1}", calls.get(calls.size() - 1));
    }
}
