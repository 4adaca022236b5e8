/*
 * Drives the password-pay screen under Robolectric by posting messages straight to its handler,
 * then checking the fingerprint controller singleton, the recorded pay calls and the visible
 * views. Each test starts from a reset pay singleton and a registered fingerprint component, then
 * builds the activity with an order extra. The authenticating flag of the fingerprint controller
 * is shared across tests, so a case sets it true before a message to show that the handler clears
 * it.
 */
package com.baidu.wallet.paysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.wallet.fido.fingerprint.FidoAndroid;
import com.baidu.wallet.fido.fingerprint.FingerprintController;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.jalnoren.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PwdPayActivityTest {
    private PwdPayActivity activity;

    @Before
    public void start() {
        // Clears recorded calls, so the single doPay entry asserted later can only have come from
        // this activity.
        BaiduPay.getInstance().reset();
        // Registers with a null first argument and a no-op result callback, so fingerprint support
        // is in place before the activity is set up.
        FidoAndroid.getInstance().register(null, code -> { });
        // The order_info value order1 is what later appears in the recorded doPay call.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwdPayActivity.class).putExtra("order_info", "order1");
        activity = Robolectric.buildActivity(PwdPayActivity.class, intent).setup().get();
    }

    /**
     * Posts a message with the given what and arg1, then idles the main looper so the handler has
     * run by the time send returns; without the idle, assertions would see the state from before
     * the message.
     */
    private void send(int what, int arg1) {
        activity.handler.obtainMessage(what, arg1, 0).sendToTarget();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fingerprintResultsDriveThePay() {
        // Drains whatever the activity queued during setup, so the pay call it makes on start is
        // recorded before it is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(FingerprintController.getInstance().isAuthenticating());
        // Expects exactly one pay call, carrying the order extra and a fingerprint flag of 1.
        assertEquals(java.util.List.of("doPay order1 {fingerprint=1}"), BaiduPay.getInstance().calls);
        assertEquals("支付未完成", ((TextView) activity.findViewById(R.id.pay_state)).getText().toString());

        // Set true first, so the next assertion proves that a failure result turns authentication
        // off rather than it never having been on.
        FingerprintController.getInstance().setAuthenticating(true);
        send(PwdPayActivity.MSG_FP_RESULT, PwdPayActivity.FP_RESULT_FAIL);
        assertFalse(FingerprintController.getInstance().isAuthenticating());
        assertEquals("指纹验证失败，请重试", ((TextView) activity.findViewById(R.id.fp_tip)).getText().toString());
    }

    @Test
    public void usePasswordAndCancel() {
        // Choosing the password path is expected to stop fingerprint authentication, show a toast
        // and swap the fingerprint layout for the password layout.
        send(PwdPayActivity.MSG_FP_USE_PWD, 0);
        assertFalse(FingerprintController.getInstance().isAuthenticating());
        assertEquals("请使用支付密码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.fp_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pwd_layout).getVisibility());

        // Set again, because the cancel message must clear the flag as well.
        FingerprintController.getInstance().setAuthenticating(true);
        send(PwdPayActivity.MSG_FP_CANCEL, 0);
        assertFalse(FingerprintController.getInstance().isAuthenticating());
    }
}
