/*
 * Tests how the real-name authentication controller picks the next screen from the stored auth
 * info. setUp builds a base response with a pay password, an id-card state of 1, result wording
 * and an empty pre-pass step config, and stores it in the info store singleton. Each test then
 * edits fields of that same object and routes again without storing it a second time. next pops
 * the next intent started through the application and checks its target, so each route must start
 * exactly the expected screen, in order. Routes that finish the flow leave a statistics event
 * instead of an intent, and lastEvent reads that event.
 */
package com.baidu.wallet.rnauth.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.wallet.TestServer;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.datamodel.BindFastRequest;
import com.baidu.wallet.paysdk.ui.BindCardImplActivity;
import com.baidu.wallet.paysdk.ui.PwdInputActivity;
import com.baidu.wallet.paysdk.ui.WalletSmsActivity;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Routing of the real-name authentication flow. */
@RunWith(RobolectricTestRunner.class)
public class RNAuthControllerTest {
    private final RNAuthController controller = RNAuthController.getInstance();
    private BaseActivity caller;
    private RNAuthInfoResponse info;

    @Before
    public void setUp() {
        // The pay singleton outlives each test, so recorded pay state from other tests is cleared
        // first.
        BaiduPay.getInstance().reset();
        // Any built activity can act as the caller; routes start screens from it and may finish
        // it.
        caller = Robolectric.buildActivity(RNAuthPublicSecurityActivity.class).setup().get();
        info = new RNAuthInfoResponse();
        info.has_mobile_pwd = 1;
        info.auth_idcard_state = 1;
        info.auth_result_words = new RNAuthInfoResponse.AuthResultWords();
        // These wording fields are what the result screens are expected to copy into their extras,
        // for example title T and detail D on the success page.
        info.auth_result_words.result_title = "T";
        info.auth_result_words.result_subTitle = "D";
        info.auth_result_words.result_commitTime = "C";
        info.auth_result_words.success_title = "ST";
        info.auth_result_words.success_subtitle_1 = "S1";
        info.auth_result_words.success_subtitle_2 = "S2";
        // The step config starts empty; the step tests fill in step2 or step3 through step().
        info.pre_pass_info = new RNAuthInfoResponse.PrePassInfo();
        info.pre_pass_info.step_cfg = new RNAuthInfoResponse.StepCfg();
        RNAuthInfoStore.getInstance().setAuthInfo(info);
    }

    /**
     * If nothing was started the intent is null, so the test fails on it instead of passing
     * silently.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void route() {
        controller.routeByAuthState(caller);
    }

    /**
     * Returns the newest recorded statistics event; the list must not be empty.
     */
    private static String lastEvent() {
        List<String> events = PayStatisticsUtil.getEvents();
        return events.get(events.size() - 1);
    }

    /**
     * Builds a step that carries the given is_exist value.
     */
    private static RNAuthInfoResponse.Step step(int exists) {
        RNAuthInfoResponse.Step step = new RNAuthInfoResponse.Step();
        step.is_exist = exists;
        return step;
    }

    @Test
    public void requestedInfoIsStoredAndRouted() throws Exception {
        TestServer server = new TestServer();
        try {
            // The answered info has no pay password, so once stored it routes to the auth home
            // screen and the caller finishes, which the await below polls for.
            server.answer(0, "", "{\"has_mobile_pwd\":0,\"true_name\":\"N\"}");
            RNAuthInfoCallback.request(caller);
            // Polling isFinishing is how the test knows that the background request and the
            // routing are both done.
            TestServer.await(caller::isFinishing);
        } finally {
            server.stop();
        }
        assertEquals("N", RNAuthInfoStore.getInstance().getTrueName());
        next(RNAuthPublicSecurityActivity.class);
    }

    @Test
    public void idCardStatesShowTheirResultPage() {
        // auth_idcard_state 4 leads to the success page with the three wording fields, 3 to the
        // fail page with auth_state passed on, 2 to the in-progress page, and 0 starts nothing.
        info.auth_idcard_state = 4;
        route();
        Intent success = next(RNAuthSuccessActivity.class);
        assertEquals("T", success.getStringExtra("title"));
        assertEquals("D", success.getStringExtra("detail"));
        assertEquals("C", success.getStringExtra("commitTime"));
        assertTrue(caller.isFinishing());
        info.auth_idcard_state = 3;
        info.auth_state = 5;
        route();
        assertEquals(5, next(RNAuthFailActivity.class).getIntExtra("auth_state", 0));
        info.auth_idcard_state = 2;
        // With no wording object, the in-progress page gets no title extra instead of the route
        // failing.
        info.auth_result_words = null;
        route();
        assertNull(next(RNAuthingActivity.class).getStringExtra("title"));
        info.auth_idcard_state = 0;
        route();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noPayPasswordOrAuthStateOneGoesToAuthHome() {
        // A missing pay password outweighs id-card state 4, which would otherwise show the success
        // page.
        info.has_mobile_pwd = 0;
        info.auth_idcard_state = 4;
        route();
        next(RNAuthPublicSecurityActivity.class);
        info.has_mobile_pwd = 1;
        info.auth_idcard_state = 1;
        // With id-card state 1, an auth_state of 2 also leads to auth home.
        info.auth_state = 2;
        route();
        next(RNAuthPublicSecurityActivity.class);
    }

    @Test
    public void stepTwoOffersBoundCardsOrBinding() {
        // auth_state 3 with last_step 2 and step2 present routes by bound cards: a non-empty list
        // opens the card list, and an empty one opens binding as a first bind.
        info.auth_state = 3;
        info.pre_pass_info.last_step = 2;
        info.pre_pass_info.step_cfg.step2 = step(1);
        info.bind_card_list = new RNAuthInfoResponse.BindCard[]{new RNAuthInfoResponse.BindCard()};
        route();
        next(RNAuthCardListActivity.class);
        assertTrue(caller.isFinishing());

        info.bind_card_list = new RNAuthInfoResponse.BindCard[0];
        route();
        assertTrue(next(BindCardImplActivity.class).getBooleanExtra("bind_is_first", false));
        BindFastRequest request = (BindFastRequest) BeanRequestCache.getInstance()
                .getBeanRequestFromCache(new BindFastRequest().getRequestId());
        // The binding route leaves a bind request in the bean cache with bind-from code 12, looked
        // up by the request id of a fresh instance.
        assertEquals(12, request.mBindFrom);
    }

    @Test
    public void prePassStepsShowTheResultOrFinish() {
        info.auth_state = 4;
        info.pre_pass_info.last_step = 3;
        info.pre_pass_info.step_cfg.step3 = step(1);
        route();
        Intent manual = next(RNAuthManualAuthActivity.class);
        // The manual auth intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((manual.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With step3 absent and show_step4 set to 1, the result page is shown; process_type 1
        // gives image type 1, the detail from success_subtitle_2 and its own button text.
        info.pre_pass_info.step_cfg.step3 = step(0);
        info.pre_pass_info.show_step4 = 1;
        info.pre_pass_info.process_type = 1;
        route();
        Intent result = next(RNAuthResultActivity.class);
        assertEquals(1, result.getIntExtra("img_type", -1));
        assertEquals("S2", result.getStringExtra("detail"));
        assertEquals("立即体验", result.getStringExtra("btn_msg"));

        // process_type 0 switches the detail to success_subtitle_1 and the button to its other
        // label.
        info.auth_state = 3;
        info.pre_pass_info.last_step = 1;
        info.pre_pass_info.process_type = 0;
        route();
        result = next(RNAuthResultActivity.class);
        assertEquals("S1", result.getStringExtra("detail"));
        assertEquals("完成", result.getStringExtra("btn_msg"));

        info.pre_pass_info.last_step = 2;
        // At last_step 2 without show_step4, the flow ends: a finish event is logged and no screen
        // starts.
        info.pre_pass_info.show_step4 = 0;
        route();
        assertEquals("event:rnAuthFlow/finish", lastEvent());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void passwordCheckAndSetContinueTheFlow() {
        info.auth_state = 3;
        info.pre_pass_info.last_step = 1;
        info.pre_pass_info.show_step4 = 1;
        // The controller reads this cached auth request after a password is entered; grade 2 leads
        // on to the result page, while grade 1 later makes the flow finish instead.
        RNAuthRequest request = new RNAuthRequest();
        request.grade = 2;
        BeanRequestCache.getInstance().addBeanRequestToCache(request.getRequestId(), request);
        PasswordController pwd = PasswordController.getPassWordInstance();
        // Each check or set call first opens the password input screen, and the test then feeds
        // the entered password through the shared password controller.
        controller.checkPwdAndNext(RNAuthController.STEP_AUTH, caller);
        next(PwdInputActivity.class);
        // 9999 stops the flow without finishing the caller or starting a screen, unlike 1234
        // below.
        pwd.onPasswordEntered(caller, "9999");
        assertFalse(caller.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Setting a password for the bind step also continues to the result page.
        controller.setPwdAndNext(RNAuthController.STEP_BIND, caller);
        next(PwdInputActivity.class);
        pwd.onPasswordEntered(caller, "1234");
        next(RNAuthResultActivity.class);

        controller.checkPwdAndNext(RNAuthController.STEP_AUTH, caller);
        next(PwdInputActivity.class);
        pwd.onPasswordEntered(caller, "1234");
        next(RNAuthResultActivity.class);

        request.grade = 1;
        controller.checkPwdAndNext(RNAuthController.STEP_AUTH, caller);
        next(PwdInputActivity.class);
        pwd.onPasswordEntered(caller, "1234");
        assertEquals("event:rnAuthFlow/finish", lastEvent());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void smsScreenGetsItsStep() {
        // The SMS screen is told it was opened from source 4, and it gets the step to continue
        // with as nextstep.
        controller.startSmsActivity(caller, RNAuthController.STEP_BIND);
        Intent sms = next(WalletSmsActivity.class);
        assertEquals(4, sms.getIntExtra("SMS_ACTIVITY_FROM", 0));
        assertEquals(RNAuthController.STEP_BIND, sms.getIntExtra("nextstep", 0));
    }
}
