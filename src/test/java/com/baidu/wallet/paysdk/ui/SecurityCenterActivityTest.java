/*
 * Checks two entries of the security center screen under Robolectric. The privacy entry is
 * expected to log the user in, open privacy protection and then set a pay password through a
 * prompt dialog. The download entry hands a call to the host through the plugin invoker. Screens
 * are chained by taking each started intent from the activity shadow and building the next
 * activity from that intent.
 */
package com.baidu.wallet.paysdk.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.widget.PromptDialog;
import com.jalnoren.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SecurityCenterActivityTest {

    @Test
    public void privacyNeedsLoginThenPayPassword() {
        SecurityCenterActivity center = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        // Saving -1 with a null token leaves the account logged out, so the click below must
        // perform the login itself.
        AccountManager.getInstance(center).saveBdussOrToken(-1, null);
        center.findViewById(R.id.security_privacy).performClick();
        assertTrue(AccountManager.getInstance(center).isLogin());
        // The token is expected to be the package name with the bduss: prefix.
        assertEquals("bduss:" + center.getPackageName(), AccountManager.getInstance(center).getToken());
        Intent privacy = shadowOf(center).getNextStartedActivity();
        assertEquals(PrivacyProtectionActivity.class.getName(), privacy.getComponent().getClassName());

        PrivacyProtectionActivity protection = Robolectric.buildActivity(PrivacyProtectionActivity.class, privacy).setup().get();
        // The protection screen is expected to show its dialog during setup, and the dialog's
        // button leads on to the password screen.
        PromptDialog dialog = (PromptDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton().performClick();
        assertFalse(dialog.isShowing());
        Intent pwdScreen = shadowOf(protection).getNextStartedActivity();
        // The password screen must open in set mode; -1 is the fallback, so a missing extra fails
        // the check.
        assertEquals(PasswordController.MODE_SET, pwdScreen.getIntExtra(PasswordController.EXTRA_MODE, -1));
        // The password manager test's helper types the six digits into that screen, after which
        // the protection screen shows its enabled state.
        PwdManagerActivityTest.enterPassword(pwdScreen, "246810");
        assertEquals("隐私保护已开启", ((TextView) protection.findViewById(R.id.privacy_state)).getText().toString());
    }

    @Test
    public void downloadGoesToTheHost() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecurityCenterActivity.class).putExtra("download_url", "u");
        SecurityCenterActivity center = Robolectric.buildActivity(SecurityCenterActivity.class, intent).setup().get();
        // CALLS is static and shared, so it is cleared after setup; index 0 then holds the
        // download call.
        PluginInvoker.CALLS.clear();
        center.findViewById(R.id.security_download).performClick();
        // The plugin call is made on the activity's worker thread, so the test joins that thread
        // before reading CALLS to avoid a race.
        center.downloadThread.join();
        // Each recorded call is an array: a number at 0, the method name at 1, its argument array
        // at 3 and the caller's package at 4, while index 2 goes unchecked.
        Object[] call = PluginInvoker.CALLS.get(0);
        assertEquals(1, call[0]);
        assertEquals("doDownload", call[1]);
        assertArrayEquals(new Object[]{"u"}, (Object[]) call[3]);
        assertEquals(center.getPackageName(), call[4]);
    }
}
