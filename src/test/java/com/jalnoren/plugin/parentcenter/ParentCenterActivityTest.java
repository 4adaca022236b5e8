/*
 * Opens the parent centre the way the parental gate does, by resolving its intent action to the
 * activity that declares it. It checks the birthday picker, the nickname filter and the privacy
 * screen. The picker tests sign in, seed or leave unset the stored birthday, and read the wheels
 * through their adapters. After each test the session is cleared and the last dialog dismissed, so
 * no dialog is left open for the next one.
 */
package com.jalnoren.plugin.parentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.MainActivity;
import com.jalnoren.app.ScreenPrinter;
import com.jalnoren.plugin.account.R;
import com.jalnoren.plugin.account.common.AccountHelper;
import com.jalnoren.plugins.pao.AccountPao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The parent centre opened by its intent action (birthday picker, nickname) and the privacy screen. */
@RunWith(RobolectricTestRunner.class)
public class ParentCenterActivityTest {

    /**
     * Runs after every test, passed or failed; the final looper pass lets the dismissal and any
     * posted work finish first.
     */
    @After
    public void signOutAndClose() {
        PcTestSupport.reset();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        ShadowLooper.idleMainLooper();
    }

    /** What the parental gate does on success: start the action from the main screen. */
    private static Activity open(String action) {
        MainActivity main = ScreenPrinter.launch().get();
        main.startActivity(new Intent(action));
        // Robolectric records started intents rather than launching them, so the intent is taken
        // back and resolved through the package manager to the declaring class.
        Intent started = shadowOf(main).getNextStartedActivity();
        ResolveInfo info = main.getPackageManager().resolveActivity(started, 0);
        try {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // The resolved class is built and set up with the same intent, as it would be after
            // the gate.
            return Robolectric.buildActivity(type, started).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an assertion rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static Dialog openBirthdayPicker(Activity pc) {
        pc.findViewById(com.jalnoren.plugin.parentcenter.R.id.tv_birthday).performClick();
        // The picker appears through posted work, so the looper runs before the latest dialog is
        // read.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void birthdayPickerSavesTheShownDate() throws Exception {
        PcTestSupport.signIn("13800000000", true);
        // 1500000000 s is 2017-07-14 02:40 UTC, so the picker opens on 14 July 2017 in zones
        // within a few hours of UTC.
        AccountHelper.setBabyBirthday(1500000000L);
        Activity pc = open(PluginParentCenter.ACTION_PARENT_CENTER);
        Dialog picker = openBirthdayPicker(pc);
        assertTrue(picker.isShowing());
        // The year wheel starts at 2009, so 2017 is row 2017 - 2009 = 8.
        assertEquals("2017年", ((TextView) wheelRow(picker, R.id.year_view, 2017 - 2009)).getText().toString());
        picker.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(picker.isShowing());
        // The stored value is the local midnight of the shown date in seconds, not the seeded time
        // of day.
        long midnight = new SimpleDateFormat("yyyy-MM-dd").parse("2017-07-14").getTime();
        assertEquals(midnight / 1000, AccountHelper.getBabyBirthday());
        assertTrue(((TextView) pc.findViewById(com.jalnoren.plugin.parentcenter.R.id.tv_birthday)).getText()
                .toString().endsWith("2017-07-14"));
    }

    /**
     * Rows are read with an offset of one. Together with the minus two in wheelItems, this treats
     * each wheel as padded by one extra row at each end.
     */
    private static Object wheelRow(Dialog picker, int wheel, int index) {
        android.widget.ListView list = picker.findViewById(wheel);
        return list.getAdapter().getView(index + 1, null, list);
    }

    private static int wheelItems(Dialog picker, int wheel) {
        return ((android.widget.ListView) picker.findViewById(wheel)).getAdapter().getCount() - 2;
    }

    @Test
    public void unsetBirthdayBlocksConfirmAndTapsAreDebounced() {
        PcTestSupport.signIn("13800000000", true);
        Dialog picker = openBirthdayPicker(open(PluginParentCenter.ACTION_PARENT_CENTER));
        // With no birthday stored, the day wheel's last item shows the unset text.
        assertEquals("未设置", ((TextView) wheelRow(picker, R.id.day_view, wheelItems(picker, R.id.day_view) - 1)).getText().toString());
        picker.findViewById(R.id.tv_confirm).performClick();
        // Two quick taps produce a single toast, which shownToastCount checks below.
        picker.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("年龄设置不全，请您设置完整的年龄~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(picker.isShowing());
        // Tapping the dialog's outer layout closes it without saving, so the birthday stays 0.
        picker.findViewById(R.id.rel_dialog).performClick();
        assertFalse(picker.isShowing());
        assertEquals(0, AccountHelper.getBabyBirthday());
    }

    /** With no birthday stored, the first day of a month can be picked and saved. */
    @Test
    public void firstDayOfAMonthCanBePicked() throws Exception {
        PcTestSupport.signIn("13800000000", true);
        Dialog picker = openBirthdayPicker(open(PluginParentCenter.ACTION_PARENT_CENTER));
        // Year, then month, then day: the month and day lists depend on the year and month chosen,
        // so the day goes last. Row 0 of each gives 2009-01-01.
        for (int wheel : new int[]{R.id.year_view, R.id.month_view, R.id.day_view}) {
            ((com.jalnoren.plugin.account.widget.pickers.WheelListView) picker.findViewById(wheel)).select(0);
        }
        picker.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2009-01-01").getTime() / 1000, AccountHelper.getBabyBirthday());
    }

    /** This year offers no future month, this month no future day; an earlier year all 12 months. */
    @Test
    public void pickerOffersNoFutureDates() {
        PcTestSupport.signIn("13800000000", true);
        // A birthday of now puts the wheels on the current year and month.
        AccountHelper.setBabyBirthday(System.currentTimeMillis() / 1000);
        Dialog picker = openBirthdayPicker(open(PluginParentCenter.ACTION_PARENT_CENTER));
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so in March (2) the wheel offers 3 months.
        assertEquals(today.get(Calendar.MONTH) + 1, wheelItems(picker, R.id.month_view));
        assertEquals(today.get(Calendar.DAY_OF_MONTH), wheelItems(picker, R.id.day_view));
        ((com.jalnoren.plugin.account.widget.pickers.WheelListView) picker.findViewById(R.id.year_view)).select(0);
        assertEquals(12, wheelItems(picker, R.id.month_view));
    }

    @Test
    public void nicknameKeepsEightAllowedCharacters() {
        EditText nickname = open(PluginParentCenter.ACTION_PARENT_CENTER)
                .findViewById(com.jalnoren.plugin.parentcenter.R.id.et_nickname);
        // Ten letters are appended: the field keeps the first eight, leaves the cursor at 8 and
        // shows a toast.
        nickname.getText().append("abcdefghij");
        assertEquals("abcdefgh", nickname.getText().toString());
        assertEquals(8, nickname.getSelectionEnd());
        assertEquals("宝宝昵称不能超过8个字", ShadowToast.getTextOfLatestToast());
        nickname.setText("");
        nickname.getText().append("宝_1");
        // "ab!" contains a disallowed character, so the whole insertion is dropped, not just the
        // "!". The underscore in the earlier text was kept.
        nickname.getText().append("ab!");
        assertEquals("宝_1", nickname.getText().toString());
        assertEquals("只能输入汉字,英文，数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyAgreementShowsTheAssetText() throws Exception {
        // Started from the App context, so the intent is read from the application's shadow and
        // resolved the same way as in open.
        AccountPao.showPrivacyAgreementActivity();
        Intent started = shadowOf(App.get()).getNextStartedActivity();
        assertEquals("com.jalnoren.action.PRIVACY", started.getAction());
        ResolveInfo info = App.get().getPackageManager().resolveActivity(started, 0);
        Activity privacy = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), started)
                .setup().get();
        String text = ((TextView) privacy.findViewById(R.id.tv_privacy_text)).getText().toString();
        assertTrue(text.startsWith("隐私协议"));
    }
}
