/*
 * Robolectric tests of the parental gate dialog opened through VerifyPao. The answer helper reads
 * the latest dialog's sum, types the right total or one more, presses OK and reports which
 * activity, if any, was started. A right answer must start the screen tied to the gate's type, and
 * a wrong one must only close the dialog.
 */
package com.jalnoren.plugin.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoren.app.MainActivity;
import com.jalnoren.app.R;
import com.jalnoren.app.ScreenPrinter;
import com.jalnoren.plugins.pao.VerifyPao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The parental gate ("Verify"): the right sum opens the screen of the type, a wrong one nothing. */
@RunWith(RobolectricTestRunner.class)
public class PluginVerifyTest {

    /** Answers the latest gate, right or one off, and returns the action of the screen started. */
    private static String answer(MainActivity activity, boolean right) {
        // Each showVerify call opens a new dialog, so the latest one is always the gate just
        // requested.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The question is split on spaces and the operands are read at indices 0 and 2: for "3 +
        // 4" the right answer is 7, and a wrong one is 8.
        String[] sum = ((TextView) dialog.findViewById(R.id.verify_tv_question)).getText().toString().split(" ");
        int result = Integer.parseInt(sum[0]) + Integer.parseInt(sum[2]) + (right ? 0 : 1);
        ((EditText) dialog.findViewById(R.id.verify_et_answer)).setText(String.valueOf(result));
        dialog.findViewById(R.id.verify_btn_ok).performClick();
        // The dialog must close on OK whether the answer was right or wrong.
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A null action means no activity was started, which is what a wrong answer must produce.
        return started == null ? null : started.getAction();
    }

    @Test
    public void rightAnswerOpensTheScreenOfTheType() {
        MainActivity activity = ScreenPrinter.launch().get();
        // The argument values are passed as they are; only the action of the started screen is
        // checked.
        VerifyPao.showVerify(2, 8404, "家长中心");
        assertEquals("com.jalnoren.action.PARENT_CENTER", answer(activity, true));
        // This call has a fourth argument, and its gate must still lead to the pay screen.
        VerifyPao.showVerify(7, 8410, "付费去广告", 2);
        assertEquals("com.jalnoren.action.PAY", answer(activity, true));
    }

    @Test
    public void wrongAnswerOnlyCloses() {
        MainActivity activity = ScreenPrinter.launch().get();
        VerifyPao.showVerify(2, 8404, "家长中心");
        assertNull(answer(activity, false));
    }
}
