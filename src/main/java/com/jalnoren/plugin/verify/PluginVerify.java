/*
 * The parental gate shows over the current activity, or over the main one when there is none; with
 * neither, nothing shows. Each call draws two new digits 0..9, so the sum ranges 0..18. Pressing
 * OK always closes the dialog first. Only then is the trimmed input compared with the sum as text,
 * and on a match the screen for the action is started by its intent action.
 */
package com.jalnoren.plugin.verify;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.R;
import com.jalnoren.plugins.interfaces.IVerify;
import com.jalnoren.utils.LogUtil;

import java.util.Random;

/**
 * Entry object of the parental gate, registered as "Verify": a dialog asks for the sum of two
 * digits; the right answer runs the action of the type (2 parent centre, 7 pay to remove ads), a
 * wrong one just closes it.
 */
public class PluginVerify implements IVerify {
    public static final String ACTION_PARENT_CENTER = "com.jalnoren.action.PARENT_CENTER";
    public static final String ACTION_PAY = "com.jalnoren.action.PAY";

    private final Random random = new Random();

    @Override
    public void showVerify(int type, int code, String title) {
        final Activity activity = App.get().getCurAct() != null ? App.get().getCurAct() : App.get().mainActivity;
        if (activity == null) {
            return;
        }
        // Any other type leaves action null: the dialog still shows, but no answer opens anything.
        final String action = type == 2 ? ACTION_PARENT_CENTER : type == 7 ? ACTION_PAY : null;
        final int first = random.nextInt(10);
        final int second = random.nextInt(10);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.verify_dialog);
        ((TextView) dialog.findViewById(R.id.verify_tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.verify_tv_question)).setText(activity.getString(R.string.verify_question, first, second));
        final EditText answer = dialog.findViewById(R.id.verify_et_answer);
        dialog.findViewById(R.id.verify_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The check compares strings, so "07" fails for 3 + 4; only "7" opens the screen.
                if (action == null || !String.valueOf(first + second).equals(answer.getText().toString().trim())) {
                    return;
                }
                try {
                    // This is an implicit intent: with no screen for the action, the gate logs the
                    // failure instead of crashing.
                    activity.startActivity(new Intent(action));
                } catch (ActivityNotFoundException e) {
                    LogUtil.e("Verify", "no screen for " + action);
                }
            }
        });
        dialog.show();
    }

    /** The dialog follows the screen's orientation. */
    @Override
    public void showVerify(int type, int code, String title, int orientation) {
        showVerify(type, code, title);
    }
}
