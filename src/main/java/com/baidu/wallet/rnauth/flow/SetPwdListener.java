/*
 * Password-set callback for the real-name auth flow. Once a password is set, it resumes the
 * controller at the auth step or the pre-pass step, according to nextStep. It does nothing for any
 * other step value or on failure, and unlike the check listener it has no grade-one shortcut.
 */
package com.baidu.wallet.rnauth.flow;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.core.BaseActivity;

public class SetPwdListener implements PasswordController.IPwdListener {

    final int nextStep;
    final BaseActivity activity;
    final RNAuthController controller;

    SetPwdListener(RNAuthController controller, int nextStep, BaseActivity activity) {
        this.nextStep = nextStep;
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void onSucceed(String pwd) {
        if (nextStep == RNAuthController.STEP_AUTH) {
            controller.proceedToNextStep(activity);
        } else if (nextStep == RNAuthController.STEP_BIND) {
            controller.proceedPrePass(activity, true);
        }
    }

    @Override
    public void onFail(int errorNo, String msg) {

    }

}
