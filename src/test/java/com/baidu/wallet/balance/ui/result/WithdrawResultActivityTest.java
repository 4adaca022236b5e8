/*
 * Robolectric tests of the withdrawal result screen, which start() builds with a PayResultContent
 * whose isPaySuccess picks success or failure. The screen depends on a WithdrawRequest cached in
 * BeanRequestCache under "request_id_withdraw", so each test seeds or clears that entry first.
 * With nothing cached, the screen finishes at once. The success test checks the title, icon and
 * confirm button, and that a click reports state 0 to the client's PayCallBack and closes the
 * screen. The failure test checks the tip from WithdrawStatusManager, then saves state, clears the
 * cache and recreates the screen from the saved bundle.
 */
package com.baidu.wallet.balance.ui.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.balance.controller.WithdrawStatusManager;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.paysdk.PayCallBackManager;
import com.baidu.wallet.paysdk.datamodel.PayResultContent;
import com.baidu.wallet.paysdk.datamodel.WithdrawRequest;
import com.jalnoren.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WithdrawResultActivityTest {

    private ActivityController<WithdrawResultActivity> start(boolean success) {
        PayResultContent result = new PayResultContent();
        result.isPaySuccess = success;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawResultActivity.class)
                .putExtra(PayResultContent.KEY, result);
        return Robolectric.buildActivity(WithdrawResultActivity.class, intent).setup();
    }

    /**
     * Returns the resource id the status icon's drawable was created from, read through
     * Robolectric's drawable shadow.
     */
    private static int icon(WithdrawResultActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.result_status_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void successShowsConfirmAndTellsClient() {
        BeanRequestCache.getInstance().addBeanRequestToCache("request_id_withdraw", new WithdrawRequest());
        final int[] state = {-1};
        // A one-element array lets the anonymous callback record the state code for the assertion
        // below.
        PayCallBackManager.setPayCallBack(new PayCallBack() {
            @Override
            public void onPayResult(int stateCode, String payDesc) {
                state[0] = stateCode;
            }
        });
        WithdrawResultActivity a = start(true).get();
        assertEquals("提现成功", ((TextView) a.findViewById(R.id.result_title)).getText().toString());
        assertEquals(R.drawable.wallet_base_result_success, icon(a));
        Button button = a.findViewById(R.id.result_action_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("确定", button.getText().toString());
        button.performClick();
        assertEquals(0, state[0]);
        assertTrue(a.isFinishing());
    }

    @Test
    public void failureShowsMessageAndSurvivesRecreation() {
        BeanRequestCache.getInstance().addBeanRequestToCache("request_id_withdraw", new WithdrawRequest());
        WithdrawStatusManager.getInstance().setFailMessage("X");
        ActivityController<WithdrawResultActivity> c = start(false);
        WithdrawResultActivity a = c.get();
        assertEquals("提现失败", ((TextView) a.findViewById(R.id.result_title)).getText().toString());
        // A failed withdrawal shows the paying icon rather than a dedicated failure icon.
        assertEquals(R.drawable.wallet_base_result_paying, icon(a));
        TextView tip = a.findViewById(R.id.result_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("X", tip.getText().toString());
        assertEquals("知道了", ((Button) a.findViewById(R.id.result_action_button)).getText().toString());

        Bundle saved = new Bundle();
        c.saveInstanceState(saved);
        assertTrue(saved.getSerializable("mWithdrawRequest") instanceof WithdrawRequest);
        // The cache is cleared before recreation, so the new screen can only get its request from
        // the saved bundle; the fact that it does not finish shows it found the request there.
        BeanRequestCache.getInstance().addBeanRequestToCache("request_id_withdraw", null);
        c.pause().stop().destroy();
        // Destroying the screen clears the failure message, so the recreated screen hides its tip.
        assertNull(WithdrawStatusManager.getInstance().getFailMessage());
        WithdrawResultActivity again = Robolectric.buildActivity(WithdrawResultActivity.class, a.getIntent()).setup(saved).get();
        assertFalse(again.isFinishing());
        assertEquals(View.GONE, ((TextView) again.findViewById(R.id.result_tip)).getVisibility());
    }

    @Test
    public void nothingCachedClosesTheScreen() {
        BeanRequestCache.getInstance().addBeanRequestToCache("request_id_withdraw", null);
        // With no cached request, the screen closes itself during setup even on success.
        assertTrue(start(true).get().isFinishing());
    }
}
