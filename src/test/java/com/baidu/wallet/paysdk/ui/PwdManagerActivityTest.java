/*
 * Tests pay-password flows in PasswordController: resetting from PwdManagerActivity's forgot link,
 * and setting a password and then checking it. Each flow opens a PwdInputActivity. The test takes
 * that screen's intent from the started activities and completes it with enterPassword, which
 * FingerprintSwitchActivityTest also uses. A check passes only when it matches the password the
 * controller stored earlier.
 */
package com.baidu.wallet.paysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.baidu.wallet.base.controllers.PasswordController;
import com.jalnoren.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PwdManagerActivityTest {

    /** Types pwd on the password screen the intent opens and confirms it. */
    static void enterPassword(Intent intent, String pwd) {
        // Builds the screen from the given intent, sets the text in one step and confirms; the
        // helper fails if the screen does not finish.
        ActivityController<PwdInputActivity> c = Robolectric.buildActivity(PwdInputActivity.class, intent).setup();
        ((EditText) c.get().findViewById(R.id.pwd_input)).setText(pwd);
        c.get().findViewById(R.id.pwd_confirm).performClick();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void forgottenPasswordIsReset() {
        PwdManagerActivity activity = Robolectric.buildActivity(PwdManagerActivity.class).setup().get();
        activity.findViewById(R.id.pwd_forget).performClick();
        Intent pwdScreen = shadowOf(activity).getNextStartedActivity();
        // The forgot link opens the screen in MODE_RESET, and passwordReset stays false until a
        // password is entered.
        assertEquals(PasswordController.MODE_RESET, pwdScreen.getIntExtra(PasswordController.EXTRA_MODE, -1));
        assertFalse(activity.passwordReset);

        enterPassword(pwdScreen, "135790");
        assertTrue(activity.passwordReset);
        // After the reset, the manager is brought back with CLEAR_TOP|SINGLE_TOP, a toast shows, a
        // reGetPwd event is logged, and the controller now has a password.
        Intent top = shadowOf(activity).getNextStartedActivity();
        assertEquals(PwdManagerActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, top.getFlags());
        assertEquals("支付密码已重置", ShadowToast.getTextOfLatestToast());
        assertEquals("event:reGetPwdSuc//reGetPwd", ShadowLog.getLogsForTag("PayStatisticsUtil").get(0).msg);
        assertTrue(PasswordController.getPassWordInstance().hasPwd(activity));
    }

    @Test
    public void wrongPasswordFailsTheCheck() {
        PwdManagerActivity activity = Robolectric.buildActivity(PwdManagerActivity.class).setup().get();
        // Starts at 1, so a 0 can only come from onSucceed.
        final int[] result = {1};
        PasswordController.IPwdListener listener = new PasswordController.IPwdListener() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                result[0] = errorCode;
            }

            @Override
            public void onSucceed(String r) {
                result[0] = 0;
            }
        };
        // setPasswdByUser opens the input screen, and entering "111111" there stores the password.
        PasswordController.getPassWordInstance().setPasswdByUser(activity, listener);
        enterPassword(shadowOf(activity).getNextStartedActivity(), "111111");
        // Each check opens a new screen, taken from the next started activity; "222222" fails
        // through onFail with ERROR_WRONG_PWD, while "111111" succeeds.
        PasswordController.getPassWordInstance().checkPwd(activity, "test", listener);
        enterPassword(shadowOf(activity).getNextStartedActivity(), "222222");
        assertEquals(PasswordController.ERROR_WRONG_PWD, result[0]);
        PasswordController.getPassWordInstance().checkPwd(activity, "test", listener);
        enterPassword(shadowOf(activity).getNextStartedActivity(), "111111");
        assertEquals(0, result[0]);
    }
}
