/*
 * Base for result-screen presenters. initData finds four views by resource name, registers the
 * presenter as the button's click listener and reads the PayResultContent extra, which subclasses
 * present in showResult. release, saveState and onClick do nothing here.
 */
package com.baidu.wallet.paysdk.presenter.result;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.paysdk.datamodel.PayResultContent;

/**
 * Fills a result screen (icon, title, tip, button) from the pay result its intent carries.
 */
public abstract class BaseResultPresenter implements View.OnClickListener {
    protected BaseActivity host;
    protected Button actionButton;
    protected ImageView statusIcon;
    protected TextView titleText;
    protected TextView tipText;
    protected PayResultContent payResult;

    public BaseResultPresenter(BaseActivity host) {
        this.host = host;
    }

    public abstract void showResult();

    /** Binds the views and loads the pay result. */
    public boolean initData(Bundle bundle) {
        // Each name must exist in the host layout: an unknown name resolves to 0 and findViewById
        // then yields null.
        actionButton = host.findViewById(ResUtils.id(host, "result_action_button"));
        statusIcon = host.findViewById(ResUtils.id(host, "result_status_icon"));
        titleText = host.findViewById(ResUtils.id(host, "result_title"));
        tipText = host.findViewById(ResUtils.id(host, "result_tip"));
        actionButton.setOnClickListener(this);
        // Null when the intent lacks the extra; initData still returns true.
        payResult = (PayResultContent) host.getIntent().getSerializableExtra(PayResultContent.KEY);
        return true;
    }

    public void release() {
    }

    public void saveState(Bundle bundle) {
    }

    @Override
    public void onClick(View view) {
    }

    /** Records the exit event and closes the screen. */
    public void exitWithEvent(String event) {
        // Records the event with an empty value before finishing without the transition animation.
        PayStatisticsUtil.onEvent(host, event, "");
        host.finishWithoutAnim();
    }
}
