/*
 * Builds the parent-centre screen from stored settings and writes each change straight back.
 * onCreate wires the birthday picker, nickname, eye-care controls and two time spinners, then
 * fills the baby section and the mailbox. AccountHelper keeps the birthday in seconds, so it is
 * multiplied by 1000 wherever it meets milliseconds. Saving a new date refreshes the baby section
 * through showBaby. Eye-care choices go to PCKeyChainUtils, and spinner indexes and the nickname
 * go to SpUtil, the nickname only when the screen pauses.
 */
package com.jalnoren.plugin.parentcenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnoren.plugin.account.common.AccountHelper;
import com.jalnoren.plugin.account.datepicker.DatePickerDialog2;
import com.jalnoren.plugin.account.widget.NicknameLengthWatcher;
import com.jalnoren.plugin.parentcenter.bean.MailBean;
import com.jalnoren.plugin.parentcenter.c.KeyboardResizer;
import com.jalnoren.plugin.parentcenter.c.ParentCenterConfig;
import com.jalnoren.plugin.parentcenter.e.MailStore;
import com.jalnoren.plugin.parentcenter.manager.AgeLabels;
import com.jalnoren.plugin.parentcenter.manager.DialogQueue;
import com.jalnoren.plugin.parentcenter.manager.EyecareOverlay;
import com.jalnoren.plugin.parentcenter.manager.GoalStats;
import com.jalnoren.plugin.parentcenter.util.ScoreCalculator;
import com.jalnoren.utils.PCKeyChainUtils;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UserUtil;

import java.util.List;

/**
 * The parent centre, opened by intent action "com.jalnoren.action.PARENT_CENTER" after the
 * parental gate: the baby's age card, goal count, birthday (DatePickerDialog2) and nickname, the
 * eye-care setting, wake and sleep times, and the mailbox.
 */
public class ParentCenterActivity extends Activity {
    /**
     * SpUtil keys for the chosen index of the wake and sleep spinners, not their text.
     */
    static final String KEY_WAKE_TIME = "pc_wake_time";
    static final String KEY_SLEEP_TIME = "pc_sleep_time";

    /**
     * Kept as a field so onPause can save whatever text it holds at that moment.
     */
    private EditText nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_center);
        KeyboardResizer.attach(this);
        findViewById(R.id.tv_birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
            }
        });
        nickname = findViewById(R.id.et_nickname);
        // Starts from the saved nickname, or an empty string when none is stored.
        nickname.setText(SpUtil.getString(ParentCenterConfig.UserPrefKeys.babyInfoNickname, ""));
        nickname.addTextChangedListener(new NicknameLengthWatcher(8, nickname));
        bindEyecare();
        // Wake and sleep use separate resource lists and separate keys, so the two selections are
        // stored independently.
        bindTimePicker(findViewById(R.id.sp_wake_time), ParentCenterConfig.wakeTimeResIds, KEY_WAKE_TIME);
        bindTimePicker(findViewById(R.id.sp_sleep_time), ParentCenterConfig.sleepTimeResIds, KEY_SLEEP_TIME);
        showBaby();
        showMailbox();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause rather than per keystroke, so text typed before the screen is left
        // is still kept.
        SpUtil.putString(ParentCenterConfig.UserPrefKeys.babyInfoNickname, nickname.getText().toString());
    }

    private void showBirthdayPicker() {
        // The picker opens on the stored birthday, which is in seconds.
        DatePickerDialog2 dialog = new DatePickerDialog2(this, AccountHelper.getBabyBirthday());
        dialog.setOnDatePickerListener(new DatePickerDialog2.OnDatePickerListener() {
            @Override
            public void onSaveDate(long time, String birthday, String year, String month, String day) {
                // The listener's time is in milliseconds, and dividing by 1000 stores seconds, the
                // unit showBaby multiplies back; for example 1500000000000 ms is stored as
                // 1500000000.
                AccountHelper.setBabyBirthday(time / 1000);
                showBaby();
            }
        });
        // Shown through DialogQueue rather than dialog.show(), with no dismiss listener of its
        // own.
        DialogQueue.INSTANCE.show(dialog, null);
    }

    /** Birthday, age card and label, goal label and count. */
    private void showBaby() {
        // With no birthday (0 or less) the age code is "1", so the card, labels and goal count use
        // code "1". A birthday of 1500000000 s reaches calculateAge as 1500000000000 ms.
        long birthday = AccountHelper.getBabyBirthday();
        String age = birthday > 0
                ? String.valueOf(ScoreCalculator.ageCode(UserUtil.calculateAge(birthday * 1000))) : "1";
        ((TextView) findViewById(R.id.tv_birthday)).setText(getString(R.string.pc_birthday) + "："
                + (birthday > 0 ? new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(birthday * 1000))
                : getString(R.string.pc_birthday_unset)));
        ((ImageView) findViewById(R.id.iv_age_card)).setImageResource(AgeLabels.INSTANCE.getAgeCardRes(age));
        ((TextView) findViewById(R.id.tv_age_label)).setText(AgeLabels.INSTANCE.getAgeLabel(age));
        ((TextView) findViewById(R.id.tv_goal_label)).setText(AgeLabels.INSTANCE.getGoalLabel(age));
        ((TextView) findViewById(R.id.tv_goal_count)).setText(getString(R.string.pc_goal_count,
                GoalStats.INSTANCE.countGoalCompleted(age)));
    }

    /** The eye-care switch (PC_Eyecarerest) and mode (PC_EyecareModel), read by EyecareOverlay. */
    private void bindEyecare() {
        CheckBox rest = findViewById(R.id.cb_eyecare);
        // The switch is on only when the stored value is exactly "1"; a missing value defaults to
        // "0", which is off.
        rest.setChecked("1".equals(PCKeyChainUtils.getValues("PC_Eyecarerest", "0")));
        rest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                PCKeyChainUtils.setValues("PC_Eyecarerest", checked ? "1" : "0");
            }
        });
        final EyecareOverlay overlay = EyecareOverlay.INSTANCE;
        RadioGroup model = findViewById(R.id.rg_eyecare_model);
        // A missing mode defaults to recommended, and any stored value matching neither outdoor
        // nor sleeping also checks the recommended button.
        String mode = PCKeyChainUtils.getValues("PC_EyecareModel", overlay.getModeRecommended());
        model.check(mode.equals(overlay.getModeOutdoor()) ? R.id.rb_eyecare_outdoor
                : mode.equals(overlay.getModeSleeping()) ? R.id.rb_eyecare_sleeping : R.id.rb_eyecare_recommended);
        model.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button back to the overlay's mode string; any id other than
                // outdoor or sleeping stores recommended.
                PCKeyChainUtils.setValues("PC_EyecareModel", checkedId == R.id.rb_eyecare_outdoor ? overlay.getModeOutdoor()
                        : checkedId == R.id.rb_eyecare_sleeping ? overlay.getModeSleeping() : overlay.getModeRecommended());
            }
        });
    }

    /** A picker of the given times; the chosen index is kept under key. */
    private void bindTimePicker(Spinner spinner, int[] resIds, final String key) {
        // Resolves each string resource in order, so a spinner position equals the index into
        // resIds.
        String[] times = new String[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            times[i] = getString(resIds[i]);
        }
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, times));
        // The stored index is parsed as an int, or ParentCenterConfig.defaultIndex is used when
        // nothing is stored. The spinner reports this selection to the listener below after
        // layout, so even the default gets stored.
        spinner.setSelection(Integer.parseInt(SpUtil.getString(key, String.valueOf(ParentCenterConfig.defaultIndex))));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored as a string, the same form the read above parses.
                SpUtil.putString(key, String.valueOf(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showMailbox() {
        // MessageNotifier appends new mails at the end, so the list runs from oldest to newest.
        List<MailBean> mails = MailStore.INSTANCE.loadMails();
        ((TextView) findViewById(R.id.tv_mailbox)).setText(getString(R.string.pc_mailbox, mails.size()));
        StringBuilder text = new StringBuilder();
        // Walks backwards so the newest comes first. With mails [a, b, c] the text is c, b, a,
        // each followed by a newline, and trim drops the last one.
        for (int i = mails.size() - 1; i >= 0; i--) {
            text.append(mails.get(i).content).append('\n');
        }
        ((TextView) findViewById(R.id.tv_mails)).setText(text.toString().trim());
    }
}
