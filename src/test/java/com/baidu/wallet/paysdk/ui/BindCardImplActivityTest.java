/*
 * Tests BindCardImplActivity's bind-card form. It covers date formatting, focus moving from field
 * to field, statistics events logged under the tag "PayStatisticsUtil", when confirm becomes
 * enabled, the certificate type dialog, and which rows a debit card hides. The activity gets its
 * BindFastRequest from BeanRequestCache, so each test caches a request before building the
 * activity. Events are counted by reading ShadowLog.
 */
package com.baidu.wallet.paysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.paysdk.datamodel.BindFastRequest;
import com.baidu.wallet.paysdk.ui.widget.CertificateTypeDialog;
import com.jalnoren.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BindCardImplActivityTest {
    /**
     * The credit-card activity that start builds before each test.
     */
    private BindCardImplActivity activity;

    @Before
    public void start() {
        // A credit-card request with two certificate types; its bind-from value 12 appears in the
        // logged date event.
        BindFastRequest request = new BindFastRequest();
        request.mBindFrom = 12;
        request.mCardNo = "6222020000001234";
        request.mCardType = BindCardImplActivity.CARD_TYPE_CREDIT;
        request.mCertificateTypes = new String[]{"身份证", "护照"};
        // The request is cached under its id before setup, so it is already there when the
        // activity starts.
        BeanRequestCache.getInstance().addBeanRequestToCache(request.getRequestId(), request);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindCardImplActivity.class).putExtra("bind_is_first", true);
        activity = Robolectric.buildActivity(BindCardImplActivity.class, intent).setup().get();
        // Runs the posted startup work before any test touches the views.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Focuses the field and then types one character at a time, so text watchers and focus logic
     * see each step the way keyboard input would.
     */
    private static void type(EditText field, String text) {
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /**
     * Counts messages under the tag that start with "event:<id>/"; for example,
     * "event:clickInputDate//12,1" counts once for clickInputDate. The trailing slash stops an id
     * from matching a longer id that shares its prefix.
     */
    private static int events(String id) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PayStatisticsUtil")) {
            n += item.msg.startsWith("event:" + id + "/") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void dateIsFormattedAndFocusMovesOn() {
        EditText date = activity.findViewById(R.id.ebpay_date_input);
        // Typing the four digits "1225" gives "12/25" with the cursor at 5, and a complete date
        // moves focus to the ID field.
        type(date, "1225");
        assertEquals("12/25", date.getText().toString());
        assertEquals(5, date.getSelectionEnd());
        assertTrue(activity.findViewById(R.id.ebpay_id_input).hasFocus());
        // Four keystrokes log just one clickInputDate event, so the event fires once per field and
        // not once per character.
        assertEquals(1, events("clickInputDate"));
        assertEquals("event:clickInputDate//12,1", ShadowLog.getLogsForTag("PayStatisticsUtil").get(0).msg);
        assertEquals(View.GONE, activity.findViewById(R.id.ebpay_date_tip).getVisibility());
    }

    @Test
    public void fieldsFillTheFormAndEnableConfirm() {
        View confirm = activity.findViewById(R.id.ebpay_bindcard_confirm);
        // Three CVV2 digits move focus to the date field.
        type((EditText) activity.findViewById(R.id.ebpay_cvv2_input), "123");
        assertTrue(activity.findViewById(R.id.ebpay_date_input).hasFocus());
        assertEquals(1, events("clickInputCvv2"));
        type((EditText) activity.findViewById(R.id.ebpay_date_input), "1225");
        type((EditText) activity.findViewById(R.id.ebpay_id_input), "110101199001011234");
        assertEquals(1, events("clickInputIdCard"));
        // Confirm stays disabled until the mobile number is typed; once all fields are filled, it
        // becomes enabled and the mobile tip is hidden.
        assertFalse(confirm.isEnabled());
        type((EditText) activity.findViewById(R.id.ebpay_mobile_input), "13800000000");
        assertEquals(1, events("clickInputMobileNo"));
        assertEquals(View.GONE, activity.findViewById(R.id.ebpay_mobile_tip).getVisibility());
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void certificateTypeOpensOneFreshDialog() {
        EditText id = activity.findViewById(R.id.ebpay_id_input);
        // The keyboard is shown on the ID field so the test can check that opening the type dialog
        // hides it.
        id.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(id, 0);
        TextView type = activity.findViewById(R.id.ebpay_certificate_type);
        type.performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        CertificateTypeDialog first = activity.mCertificateTypeDialog;
        assertTrue(first.isShowing());
        // A second tap builds a new dialog and dismisses the first, so only one is ever showing.
        type.performClick();
        assertNotSame(first, activity.mCertificateTypeDialog);
        assertFalse(first.isShowing());
        assertTrue(activity.mCertificateTypeDialog.isShowing());
        ((ViewGroup) activity.mCertificateTypeDialog.getContentView()).getChildAt(1).performClick();
        assertEquals("护照", type.getText().toString());
        assertFalse(activity.mCertificateTypeDialog.isShowing());
    }

    @Test
    public void debitCardHidesCardRows() {
        // This request has only a card number, with no card type and no intent extras, and the
        // form treats it as a debit card.
        BindFastRequest request = new BindFastRequest();
        request.mCardNo = "6222020000001234";
        BeanRequestCache.getInstance().addBeanRequestToCache(request.getRequestId(), request);
        BindCardImplActivity debit = Robolectric.buildActivity(BindCardImplActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The rows checked are the inputs' parents: CVV2 and date are hidden, while the ID row
        // stays visible.
        assertEquals(View.GONE, ((View) debit.findViewById(R.id.ebpay_cvv2_input).getParent()).getVisibility());
        assertEquals(View.GONE, ((View) debit.findViewById(R.id.ebpay_date_input).getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) debit.findViewById(R.id.ebpay_id_input).getParent()).getVisibility());
        // The form is expected to scroll so that the user info section sits at the top.
        assertEquals(debit.findViewById(R.id.ebpay_user_info).getTop(), debit.mScrollView.getScrollY());
    }
}
