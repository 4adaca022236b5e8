/*
 * Robolectric tests that drive BaiduWallet's pay-SDK entry points with a HostLogin for uid "42"
 * and check what reaches BaiduPay. BaiduPay records the last call name, id and parameter map, and
 * answers with a result set through setResult. Each test starts from pay.reset() and a fresh
 * initWallet. It then either calls a wallet method and compares the recorded parameters with the
 * expected login map, or calls a login listener's onFail directly to check what the client
 * callback receives. Codes and descriptions are joined into results, so "2" is code 2 with an
 * empty description and "-5null" is code -5 with description null.
 */
package com.baidu.wallet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.baidu.searchbox.plugin.api.HostLogin;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.paysdk.ui.PwdInputActivity;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.home.WalletHomeActivity;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.storage.UserStorage;
import com.baidu.wallet.paysdk.ui.PayResultQueryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The wallet's login-gated pay-SDK calls through BaiduWallet. */
@RunWith(RobolectricTestRunner.class)
public class BaiduWalletTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BaiduWallet wallet = BaiduWallet.getInstance();
    private final BaiduPay pay = BaiduPay.getInstance();
    /**
     * The host login under test. The assertions below show it yields uid "42" and token
     * "token-42".
     */
    private final HostLogin host = new HostLogin("42");
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        // BaiduPay is obtained through getInstance and shared across tests, so its recorded call
        // and result are cleared first.
        pay.reset();
        wallet.initWallet(app, host);
    }

    /**
     * The parameters every login-gated call is expected to hand to the pay SDK: user type "0" and
     * the host's token.
     */
    private Map<String, String> login() {
        Map<String, String> expected = new HashMap<>();
        expected.put("userType", "0");
        expected.put("tokenValue", "token-42");
        return expected;
    }

    @Test
    public void payAfterLoginGetsTheUnpaidAnswer() {
        // With no result set after reset, the client receives "2", the unpaid answer the test name
        // refers to.
        wallet.doPay(app, "order1", (code, desc) -> results.add(code + desc), null);
        assertEquals("doPay", pay.lastCall);
        assertEquals("order1", pay.lastId);
        assertEquals(login(), pay.lastParams);
        assertEquals(Collections.singletonList("2"), results);
        assertTrue(PayStatisticsUtil.getEvents().contains("event:loginStatus/login suc/01"));

        // Remote pay uses the result set here, so the second entry is "0paid". Each pay path logs
        // its own login-status event.
        pay.setResult(0, "paid");
        wallet.doRemotePay(app, "order2", (code, desc) -> results.add(code + desc), new HashMap());
        assertEquals("doRemotePay", pay.lastCall);
        assertEquals("0paid", results.get(1));
        assertTrue(PayStatisticsUtil.getEvents().contains("event:remoteLoginStatus/login suc remote/01"));
    }

    @Test
    public void paidStateReachesTheClientsCallback() {
        wallet.doPay(app, "order1", (code, desc) -> results.add(code + desc), null);
        pay.setResult(0, "");
        // Opening the result-query screen for order1 after the result became 0 answers the earlier
        // doPay callback a second time. The looper clock is then advanced two seconds so the
        // screen's delayed work runs, giving ["2","0"].
        Robolectric.buildActivity(PayResultQueryActivity.class, new Intent(app, PayResultQueryActivity.class).putExtra("order_info", "order1")).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(List.of("2", "0"), results);
    }

    @Test
    public void payLoginFailureAnswersTwoAndOpensTheRemoteLogin() {
        // Without remote parameters, a login failure only answers 2 and starts no activity.
        new PayLoginListener(wallet, app, null, "order1", (code, desc) -> results.add(code + desc)).onFail(1, "x");
        assertEquals(Collections.singletonList("2"), results);
        assertNull(shadowOf(app).getNextStartedActivity());

        Map<String, String> params = new HashMap<>();
        params.put("k", "v");
        wallet.doRemotePay(app, "order1", null, params);
        // A listener built with params starts the remote-login action, carrying each param as a
        // string extra, and logs the remote failure event.
        new PayLoginListener(wallet, app, params, "order1", (code, desc) -> results.add(code + desc)).onFail(1, "x");
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(BaiduWallet.ACTION_REMOTE_LOGIN, login.getAction());
        assertEquals("v", login.getStringExtra("k"));
        assertTrue(PayStatisticsUtil.getEvents().contains("event:remoteLoginStatus/login fail remote/00"));
    }

    @Test
    public void bindCardTakesTheMapOrTheExtraPath() {
        // An empty extra string selects doBindCardExtByMap with the login map. A non-empty one
        // selects doBindCardExt with that string as the id. Only the first call has a callback,
        // which receives "bind2".
        wallet.doBindCard(app, (code, desc) -> results.add("bind" + code), new HashMap(), "");
        assertEquals("doBindCardExtByMap", pay.lastCall);
        assertEquals(login(), pay.lastParams);
        wallet.doBindCard(app, null, new HashMap(), "x");
        assertEquals("doBindCardExt", pay.lastCall);
        assertEquals("x", pay.lastId);
        new BindCardLoginListener(wallet, null, "", app, (code, desc) -> results.add(code + "" + desc)).onFail(1, "");
        assertEquals(List.of("bind2", "-5null"), results);
    }

    @Test
    public void checkPwdSyncsTheUserThenChecks() {
        pay.setResult(0, "");
        // doCheckPwd copies the host login into AccountManager's user (login type 0 and the token)
        // before calling the SDK.
        wallet.doCheckPwd(app, new HashMap(), (code, desc) -> results.add("check" + code));
        AccountManager.User user = AccountManager.getInstance(app).user;
        assertEquals(0, user.loginType);
        assertEquals("token-42", user.token);
        assertEquals("doCheckPwd", pay.lastCall);
        new CheckPwdLoginListener(wallet, app, null, (code, desc) -> results.add(code + desc)).onFail(1, "");
        assertEquals(List.of("check0", "2"), results);
    }

    @Test
    public void rnAuthAndVerifyAddTheLogin() {
        wallet.doRNAuth(app, new HashMap(), (code, desc) -> results.add("rn" + code));
        assertEquals("doRNAuth", pay.lastCall);
        assertEquals(login(), pay.lastParams);
        wallet.doVerifyBankCards(app, (code, desc) -> results.add("verify" + code), new HashMap());
        assertEquals("doVerifyBankCards", pay.lastCall);
        assertEquals(login(), pay.lastParams);
        // The RN-auth and verify login listeners answer -5 with description null on login failure.
        // The pay and check-password listeners answer 2 instead.
        new RNAuthLoginListener(wallet, null, app, (code, desc) -> results.add(code + "" + desc)).onFail(1, "");
        new VerifyLoginListener(wallet, null, app, (code, desc) -> results.add(code + "" + desc)).onFail(1, "");
        assertEquals(List.of("rn2", "verify2", "-5null", "-5null"), results);
    }

    @Test
    public void startWalletSavesTheTokenAndOpensHome() {
        // Set to true first, so the assertion below shows that startWallet clears it.
        BeanConstants.mHasHomePage = true;
        wallet.startWallet(app);
        assertEquals("42", UserStorage.getUid(app));
        assertEquals("token-42", UserStorage.getString(app, UserStorage.KEY_TOKEN));
        assertFalse(BeanConstants.mHasHomePage);
        assertFalse(BeanConstants.mTransRecordChcek);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(WalletHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("", home.getStringExtra(WalletHomeActivity.EXTRA_ENTRY));
    }

    @Test
    public void transRecordsNeedThePayPassword() {
        PasswordController pwd = PasswordController.getPassWordInstance();
        // Opening the transaction records sets mTransRecordChcek and first asks for the pay
        // password.
        wallet.gotoWalletTransRecord(app);
        assertTrue(BeanConstants.mTransRecordChcek);
        assertEquals(PwdInputActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        pwd.onPasswordEntered(app, "1234");
        assertNull(shadowOf(app).getNextStartedActivity());

        // setPasswdByUser with empty callbacks starts an activity, which is drained from the
        // shadow's queue before its password is entered.
        pwd.setPasswdByUser(app, new PasswordController.IPwdListener() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
            }

            @Override
            public void onSucceed(String result) {
            }
        });
        shadowOf(app).getNextStartedActivity();
        pwd.onPasswordEntered(app, "1234");
        wallet.gotoWalletTransRecord(app);
        shadowOf(app).getNextStartedActivity();
        pwd.onPasswordEntered(app, "1234");
        // After that setup, a second trans-record request followed by the password opens the home
        // screen with entry "16".
        assertEquals("16", shadowOf(app).getNextStartedActivity().getStringExtra(WalletHomeActivity.EXTRA_ENTRY));
    }

    @Test
    public void loginChangesReachTheHost() {
        Map<String, String> change = Collections.singletonMap("k", "v");
        // normalize hands both kinds of login change to the host, which keeps the exact map
        // instance, and returns false each time.
        assertFalse(PassUtil.normalize(app, BaiduWallet.NORMALIZE_LOGIN, 0, change));
        assertSame(change, host.lastLoginChange);
        Map<String, String> state = Collections.singletonMap("s", "1");
        assertFalse(PassUtil.normalize(app, BaiduWallet.NORMALIZE_LOGIN_STATE, 0, state));
        assertSame(state, host.lastLoginChange);
    }
}
