/*
 * Tests FingerprintSwitchActivity. Fingerprint pay is turned on once a pay password exists and
 * turned off through a PromptDialog. Without a password, the switch asks for one. A canceled
 * registration is retried once the activity is back in the foreground. FidoAndroid is a shared
 * singleton, so resetService unregisters it and marks a fingerprint as enrolled before each test.
 */
package com.baidu.wallet.paysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.fido.fingerprint.FidoAndroid;
import com.jalnoren.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FingerprintSwitchActivityTest {

    @Before
    public void resetService() {
        FidoAndroid fido = FidoAndroid.getInstance();
        // Unregisters with a callback that does nothing, so each test starts with nothing
        // registered.
        fido.unregister(null, code -> { });
        fido.enrolled = true;
    }

    private static String state(FingerprintSwitchActivity a) {
        return ((TextView) a.findViewById(R.id.fingerprint_state)).getText().toString();
    }

    @Test
    public void switchOnThenOffThroughTheDialog() {
        // Sets a pay password first through PwdManagerActivity's forgot-password flow, using
        // PwdManagerActivityTest's helper, because switching on needs one.
        PwdManagerActivity m = Robolectric.buildActivity(PwdManagerActivity.class).setup().get();
        m.findViewById(R.id.pwd_forget).performClick();
        PwdManagerActivityTest.enterPassword(shadowOf(m).getNextStartedActivity(), "135790");
        FingerprintSwitchActivity a = Robolectric.buildActivity(FingerprintSwitchActivity.class).setup().get();
        assertEquals("指纹支付：关", state(a));
        // Turning on hides the face layout and its divider right away; the toast, the selected
        // switch and the "开" state come only after the looper runs.
        a.switchView.performClick();
        assertEquals(View.GONE, a.faceLayout.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.face_layout_divier).getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals("指纹支付已开通", ShadowToast.getTextOfLatestToast());
        assertTrue(a.switchView.isSelected());
        assertEquals("指纹支付：开", state(a));

        a.switchView.performClick();
        PromptDialog confirm = (PromptDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The PromptDialog's button confirms turning off, and the dialog is closed before the
        // result toast appears.
        confirm.getButton().performClick();
        assertFalse(confirm.isShowing());
        ShadowLooper.idleMainLooper();
        assertEquals("指纹支付已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(a.switchView.isSelected());
        assertEquals("指纹支付：关", state(a));
    }

    @Test
    public void withoutPayPasswordAsksForOne() {
        FingerprintSwitchActivity a = Robolectric.buildActivity(FingerprintSwitchActivity.class).setup().get();
        // With no pay password set, tapping the switch shows a dialog and registers nothing.
        a.switchView.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(FidoAndroid.getInstance().isRegistered());
    }

    @Test
    public void canceledRegistrationIsRetriedInTheForeground() {
        ActivityController<FingerprintSwitchActivity> c = Robolectric.buildActivity(FingerprintSwitchActivity.class).setup();
        FingerprintSwitchActivity a = c.get();
        // While the activity is paused, a cancel message registers nothing and a
        // CODE_FP_REG_CANCEL message is still queued, so the retry waits.
        c.pause();
        a.handler.sendEmptyMessage(FidoAndroid.CODE_FP_REG_CANCEL);
        ShadowLooper.idleMainLooper();
        assertFalse(FidoAndroid.getInstance().isRegistered());
        assertTrue(a.handler.hasMessages(FidoAndroid.CODE_FP_REG_CANCEL));
        // After resume, the retry runs within 200 ms and the switch ends up selected.
        c.resume();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(a.switchView.isSelected());

        // With no fingerprint enrolled, a cancel ends in the "开通失败" failure toast.
        FidoAndroid.getInstance().enrolled = false;
        a.handler.sendEmptyMessage(FidoAndroid.CODE_FP_REG_CANCEL);
        ShadowLooper.idleMainLooper();
        assertEquals("指纹支付开通失败", ShadowToast.getTextOfLatestToast());
    }
}
