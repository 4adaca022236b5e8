/*
 * Singleton that moves the user through the real-name authentication screens, reading the auth
 * state held in RNAuthInfoStore and the cached RNAuthRequest. routeByAuthState picks the first
 * page from the ID-card state and the auth state. proceedToNextStep and proceedPrePass then lead
 * through the card-list or bind-card, manual-review and result pages, using the pre-pass step
 * configuration. The password check and password set hand off to listener objects, which call back
 * into proceedToNextStep or proceedPrePass. With no auth info stored, routing and the pre-pass
 * step do nothing, and proceedToNextStep only finishes the current activity.
 */
package com.baidu.wallet.rnauth.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.paysdk.datamodel.BindFastRequest;
import com.baidu.wallet.paysdk.ui.BindCardImplActivity;
import com.baidu.wallet.paysdk.ui.WalletSmsActivity;
import com.baidu.wallet.rnauth.RNAuthStatistics;
import com.baidu.wallet.rnauth.datamodel.RNAuthInfoResponse;
import com.baidu.wallet.rnauth.datamodel.RNAuthRequest;
import com.baidu.wallet.rnauth.store.RNAuthInfoStore;
import com.baidu.wallet.rnauth.ui.RNAuthCardListActivity;
import com.baidu.wallet.rnauth.ui.RNAuthFailActivity;
import com.baidu.wallet.rnauth.ui.RNAuthManualAuthActivity;
import com.baidu.wallet.rnauth.ui.RNAuthPublicSecurityActivity;
import com.baidu.wallet.rnauth.ui.RNAuthResultActivity;
import com.baidu.wallet.rnauth.ui.RNAuthSuccessActivity;
import com.baidu.wallet.rnauth.ui.RNAuthingActivity;

public class RNAuthController {

    /**
     * Step codes passed as nextStep to the password listeners; STEP_BIND works out to 3.
     */
    public static int STEP_AUTH = 2;
    public static int STEP_BIND = STEP_AUTH + 1;

    private static RNAuthController instance;

    private RNAuthController() {

    }

    /**
     * Lazily creates the single controller, checking for null again after taking the class lock.
     */
    public static RNAuthController getInstance() {
        if (null == instance) {
            synchronized (RNAuthController.class) {
                if (null == instance) {
                    instance = new RNAuthController();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the grade from the cached RNAuthRequest to decide whether a passed check ends the flow
     * (grade 1) or goes on to nextStep. With no cached request, or any grade other than 1, the
     * user is treated as not grade one.
     */
    public void checkPwdAndNext(int nextStep, BaseActivity baseActivity) {
        RNAuthRequest request = (RNAuthRequest) BeanRequestCache.getInstance().getBeanRequestFromCache(
                RNAuthRequest.REQUEST_ID);

        boolean isGradeOne = false;
        if (request != null) {
            switch (request.grade) {
                case 1:
                    isGradeOne = true;
                    break;
                case 2:
                    isGradeOne = false;
                    break;
            }
        }
        // The listener carries this controller, the grade, nextStep and the activity, so its
        // success callback can continue the flow on the right screen.
        PasswordController.getPassWordInstance().checkPwd(baseActivity, "from_realname_auth",
                new PwdCheckListener(this, isGradeOne, nextStep, baseActivity));

    }

    /**
     * Opens the SMS screen with the fixed source value 4 and forwards nextStep as an extra. The
     * calling activity is left open.
     */
    public void startSmsActivity(Activity from, int nextStep) {
        Intent intent = new Intent(from, WalletSmsActivity.class);
        intent.putExtra("SMS_ACTIVITY_FROM", 4);
        intent.putExtra("nextstep", nextStep);
        from.startActivity(intent);
    }

    /**
     * Caches a new BindFastRequest with source 12 under its request id, then opens the bind-card
     * screen. isNextStep is sent as bind_is_first and, when true, also closes the caller if it is
     * a BaseActivity.
     */
    public void startBindCardActivity(Context context, boolean isNextStep) {
        BindFastRequest bindFastRequest = new BindFastRequest();
        bindFastRequest.mBindFrom = 12;
        Bundle bundle = new Bundle();
        bundle.putBoolean("bind_is_first", isNextStep);

        BeanRequestCache.getInstance().addBeanRequestToCache(bindFastRequest.getRequestId(), bindFastRequest);
        Intent intent = new Intent(context, BindCardImplActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);

        if (isNextStep && context instanceof BaseActivity) {
            ((BaseActivity) context).finishWithoutAnim();
        }
    }

    // 根据用户认证状态， 路由到对应的页面
    public void routeByAuthState(BaseActivity baseActivity) {
        RNAuthInfoResponse authInfo = RNAuthInfoStore.getInstance().getAuthInfo();
        // 无数据状态，什么都不用处理
        if (authInfo == null) {
            return;
        }
        // Defaults to the public-security page, which is what a user without a mobile password
        // gets. Only the branch for ID-card state 1 can clear this flag.
        boolean isStart2AuthHome = true;
        // 未设置手机支付密码时，到公安级认证页面
        if (RNAuthInfoStore.getInstance().hasMobilePwd()) {
            // ID-card state 1 falls through to routing by auth_state. States 2, 3 and 4 open the
            // matching result page and finish the caller. Any other value (0, negative or above 4)
            // returns without navigating.
            if (authInfo.auth_idcard_state != 1) {
                if (authInfo.auth_idcard_state >= 2) {
                    Intent intent = null;
                    switch (authInfo.auth_idcard_state) {
                        case 4:
                            // 用户已认证
                            intent = new Intent(baseActivity, RNAuthSuccessActivity.class);
                            break;
                        case 3:
                            // 认证失败
                            intent = new Intent(baseActivity, RNAuthFailActivity.class);
                            // Only the fail page also receives the overall auth_state.
                            intent.putExtra("auth_state", authInfo.auth_state);
                            break;
                        case 2:
                            // 认证中
                            intent = new Intent(baseActivity, RNAuthingActivity.class);
                            break;
                        default:
                            return;
                    }
                    // 设置认证结果页面的文案
                    if (authInfo.auth_result_words != null) {
                        intent.putExtra("title", authInfo.auth_result_words.result_title);
                        intent.putExtra("detail", authInfo.auth_result_words.result_subTitle);
                        intent.putExtra("commitTime", authInfo.auth_result_words.result_commitTime);
                    }
                    baseActivity.startActivity(intent);
                    baseActivity.finishWithoutAnim();
                }
                return;
            } else {
                // Example: auth_state 1 or 2 sends the user to the public-security page. 3
                // continues to the card step through proceedToNextStep. 4 goes straight to the
                // pre-pass step. Any other value leaves the current screen as it is.
                if (authInfo.auth_state == 1
                        || authInfo.auth_state == 2) {
                    isStart2AuthHome = true;
                } else if (authInfo.auth_state == 3) {
                    proceedToNextStep(baseActivity);
                    isStart2AuthHome = false;
                } else if (authInfo.auth_state == 4) {
                    proceedPrePass(baseActivity, false);
                    isStart2AuthHome = false;
                } else {
                    // 其他状态不做处理
                    isStart2AuthHome = false;
                }
            }
        }

        if (isStart2AuthHome) {
            startPublicSecurityActivity(baseActivity);
        }

    }

    /**
     * Opens the result page and finishes the caller. imgType 0 shows the title and detail with a
     * fixed "完成" button. imgType 1 shows the title, uses detail only when processType is 3 and
     * btnMsg otherwise, and adds a "立即体验" button. Any other imgType opens the page with no extras.
     * Callers here pass pre_pass_info.process_type as imgType and 2 as processType, so
     * process_type 1 shows success_subtitle_2 as the detail.
     */
    public void startResultActivity(BaseActivity baseActivity, String title, String detail, String btnMsg, int imgType,
            int processType) {

        Intent intent = new Intent(baseActivity, RNAuthResultActivity.class);
        if (imgType == 0) {
            intent.putExtra("img_type", imgType);
            intent.putExtra("title", title);
            intent.putExtra("detail", detail);
            intent.putExtra("btn_msg", "完成");
        } else if (imgType == 1) {
            intent.putExtra("img_type", imgType);
            intent.putExtra("title", title);
            intent.putExtra("detail",
                    processType == 3 ? detail : btnMsg);
            intent.putExtra("btn_msg", "立即体验");
        }
        baseActivity.startActivity(intent);
        baseActivity.finishWithoutAnim();
    }

    /**
     * Runs the pre-pass part of the flow. It needs stored auth info with both pre_pass_info and
     * auth_result_words; without them it returns and does not close the caller.
     */
    public void proceedPrePass(BaseActivity baseActivity, boolean withNextStepTips) {
        RNAuthStatistics.onProceed();
        RNAuthRequest request = (RNAuthRequest) BeanRequestCache.getInstance().getBeanRequestFromCache(
                RNAuthRequest.REQUEST_ID);

        RNAuthInfoResponse authInfo = RNAuthInfoStore.getInstance().getAuthInfo();

        if (authInfo == null || authInfo.pre_pass_info == null || authInfo.auth_result_words == null) {
            return;
        }

        // With last_step 3 or more, an existing step 3 opens the manual pre-review page in a new
        // task. Otherwise the success page opens only if show_step4 is 1, and nothing happens when
        // it is not. With last_step below 3, a hidden step 4 ends the flow through the finish
        // statistic instead.
        if (authInfo.pre_pass_info.last_step >= 3) {
            // 如果存在第三步，直接跳转到人工审核页面
            if (authInfo.pre_pass_info.step_cfg != null && authInfo.pre_pass_info.step_cfg.step3 != null
                    && authInfo.pre_pass_info.step_cfg.step3.is_exist == 1) {
                // 展示人工预审页面
                Intent intent = new Intent(baseActivity, RNAuthManualAuthActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                baseActivity.startActivity(intent);
                baseActivity.finishWithoutAnim();
            } else if (authInfo.pre_pass_info.show_step4 == 1) {
                startResultActivity(baseActivity, authInfo.auth_result_words.success_title,
                        authInfo.auth_result_words.success_subtitle_1, authInfo.auth_result_words.success_subtitle_2,
                        authInfo.pre_pass_info.process_type, 2);
            }

        } else {
            if (authInfo.pre_pass_info.show_step4 == 1) {
                startResultActivity(baseActivity, authInfo.auth_result_words.success_title,
                        authInfo.auth_result_words.success_subtitle_1, authInfo.auth_result_words.success_subtitle_2,
                        authInfo.pre_pass_info.process_type, 2);
            } else {
                RNAuthStatistics.onFinish();
            }
        }
    }

    /**
     * Asks PasswordController to set a password for real-name auth. SetPwdListener continues to
     * nextStep once it succeeds.
     */
    public void setPwdAndNext(int nextStep, BaseActivity baseActivity) {
        LogUtil.d("RNAuthController", "setPwd: nextstep is: " + nextStep);
        PasswordController.getPassWordInstance().setPwdByRNAuth(baseActivity,
                new SetPwdListener(this, nextStep, baseActivity));
    }

    /**
     * Moves on from the auth step. auth_state 4 skips straight to pre-pass. Otherwise, with
     * last_step 2 or more, an existing step 2 leads to card selection or binding, and a missing
     * step 2 falls to pre-pass. last_step below 2 shows the success page or ends the flow. The
     * caller is finished at the end in every case, even if a branch above already finished it.
     */
    public void proceedToNextStep(BaseActivity baseActivity) {
        RNAuthStatistics.onProceed();
        RNAuthInfoResponse authInfo = RNAuthInfoStore.getInstance().getAuthInfo();
        if (authInfo != null && authInfo.auth_state == 4) {
            proceedPrePass(baseActivity, false);
        } else if (authInfo != null && authInfo.pre_pass_info != null && authInfo.auth_result_words != null) {
            if (authInfo.pre_pass_info.last_step >= 2) {
                if (authInfo.pre_pass_info.step_cfg != null && authInfo.pre_pass_info.step_cfg.step2 != null
                        && authInfo.pre_pass_info.step_cfg.step2.is_exist == 1) {
                    // Users with bound cards pick from the card list; users with none go straight
                    // to binding a new card, flagged as the next step.
                    if (RNAuthInfoStore.getInstance().hasBindCards()) {
                        Intent intent = new Intent(baseActivity, RNAuthCardListActivity.class);
                        baseActivity.startActivity(intent);
                    } else {
                        startBindCardActivity(baseActivity, true);
                    }
                } else {
                    proceedPrePass(baseActivity, true);
                }
            } else {
                if (authInfo.pre_pass_info.show_step4 == 1) {
                    // 显示认证成功结果页
                    startResultActivity(baseActivity, authInfo.auth_result_words.success_title,
                            authInfo.auth_result_words.success_subtitle_1, authInfo.auth_result_words.success_subtitle_2,
                            authInfo.pre_pass_info.process_type, 2);
                } else {
                    RNAuthStatistics.onFinish();
                }
            }
        }

        baseActivity.finishWithoutAnim();
    }

    /**
     * Opens the public-security page and closes the caller without animation.
     */
    public void startPublicSecurityActivity(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, RNAuthPublicSecurityActivity.class);
        baseActivity.startActivity(intent);
        baseActivity.finishWithoutAnim();
    }

}
