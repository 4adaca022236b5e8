/*
 * Password-check callback for the real-name auth flow. On success, a grade-one user ends the flow
 * through the finish statistic. Other users continue to the auth step or to the pre-pass step,
 * depending on nextStep. Failures are ignored.
 */
package com.baidu.wallet.rnauth.flow;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.rnauth.RNAuthStatistics;

public class PwdCheckListener implements PasswordController.IPwdListener {

    final boolean gradeOne;
    final int nextStep;
    final BaseActivity activity;
    final RNAuthController controller;

    /**
     * nextStep decides which step follows a successful check.
     */
    PwdCheckListener(RNAuthController controller, boolean isGradeOne, int nextStep, BaseActivity activity) {
        gradeOne = isGradeOne;
        this.nextStep = nextStep;
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void onSucceed(String pwd) {
        // Grade one ends the flow even when nextStep names a later step.
        if (gradeOne) {
            // 一类用户，直接结束流程
            RNAuthStatistics.onFinish();
        } else {
            // A nextStep equal to neither STEP_AUTH (2) nor STEP_BIND (3) leaves the flow where it
            // is.
            if (nextStep == RNAuthController.STEP_AUTH) {
                // 输入密码后继续认证
                controller.proceedToNextStep(activity);
            } else if (nextStep == RNAuthController.STEP_BIND) {
                controller.proceedPrePass(activity, true);
            }
        }
    }

    @Override
    public void onFail(int errorNo, String msg) {
    }

}
