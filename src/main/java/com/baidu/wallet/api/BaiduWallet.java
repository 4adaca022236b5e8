package com.baidu.wallet.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.BindBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.android.pay.VerifyBack;
import com.baidu.wallet.WalletHome;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.hce.QueryAndOpenBean;
import com.baidu.wallet.paysdk.PayCallBackManager;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.datamodel.WalletInterfaceResponse;
import com.baidu.wallet.paysdk.storage.PayDataCache;
import com.baidu.wallet.paysdk.storage.UserStorage;
import com.baidu.wallet.rnauth.RNAuthCallBack;

import java.util.Map;

/**
 * The wallet's entry point. {@link #initWallet} first; every pay-SDK call then logs in through the
 * host and continues in its login listener.
 */
public class BaiduWallet {
    /** UserStorage key of the logged-out outer-interface data. */
    public static String unloginDataKey = "wallet_unlogin_data";
    /** PassUtil actions the two normalizers are registered for. */
    public static final String NORMALIZE_LOGIN = "login";
    public static final String NORMALIZE_LOGIN_STATE = "login_state";
    /** Bean id of the outer-interface request. */
    public static final int OUTER_INTERFACE_BEAN_ID = 1;
    /** Intent action of the login screen a remote pay opens after a failed login. */
    public static final String ACTION_REMOTE_LOGIN = "com.baidu.wallet.action.REMOTE_LOGIN";

    private static BaiduWallet instance;

    IWalletListener loginListener;
    BaiduPay payApi;
    WalletHome walletHome;
    Handler handler;

    private BaiduWallet() {
    }

    /**
     * Created on first use; synchronized so two threads cannot each create one.
     */
    public static synchronized BaiduWallet getInstance() {
        if (instance == null) {
            instance = new BaiduWallet();
        }
        return instance;
    }

    /** Takes the host's login and listens to its login changes. */
    public void initWallet(Context context, IWalletListener listener) {
        PassUtil.registerNormalize(NORMALIZE_LOGIN, new LoginNormalizer(this));
        PassUtil.registerNormalize(NORMALIZE_LOGIN_STATE, new LoginStateNormalizer(this));
        this.loginListener = listener;
        // A handler on the main looper, so relayed results reach callers on the main thread
        // whatever thread initWallet runs on.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void doPay(Context context, String requestId, PayCallBack callBack, Map params) {
        // Clears the remote-pay flag that an earlier doRemotePay may have left set in the shared
        // cache.
        PayDataCache.getInstance().setRemotePay(false);
        // Stored before login starts, so the callback is in place before the login listener runs.
        PayCallBackManager.setPayCallBack(callBack);
        // initWallet must come first: loginListener is null until then, and this line would throw
        // NullPointerException.
        loginListener.login(new PayLoginListener(this, context, params, requestId, callBack));
    }

    /** A pay started by another app. */
    public void doRemotePay(Context context, String requestId, PayCallBack callBack, Map params) {
        PayDataCache.getInstance().setRemotePay(true);
        PayCallBackManager.setPayCallBack(callBack);
        loginListener.login(new PayLoginListener(this, context, params, requestId, callBack));
    }

    /** Binds a card; params must not be null. A non-empty extra takes the string-based bind. */
    public void doBindCard(Context context, BindBack callBack, Map params, String extra) {
        loginListener.login(new BindCardLoginListener(this, params, extra, context, callBack));
    }

    public void doCheckPwd(Context context, Map params, CheckCallBack callBack) {
        loginListener.login(new CheckPwdLoginListener(this, context, params, callBack));
    }

    /** Real-name authentication; params must not be null. */
    public void doRNAuth(Context context, Map params, RNAuthCallBack callBack) {
        loginListener.login(new RNAuthLoginListener(this, params, context, callBack));
    }

    /** Verifies the bound bank cards; params must not be null. */
    public void doVerifyBankCards(Context context, VerifyBack callBack, Map params) {
        loginListener.login(new VerifyLoginListener(this, params, context, callBack));
    }

    /** Opens the wallet home after login. */
    public void startWallet(Context context) {
        loginListener.login(new SaveTokenLoginListener(this, context, false));
    }

    /** Opens the transaction records after login and the pay-password check. */
    public void gotoWalletTransRecord(Context context) {
        loginListener.login(new SaveTokenLoginListener(this, context, true));
    }

    /** Fetches the outer-interface data; the answer goes to the listener and to UserStorage. */
    public void getWalletOuterInterface(Context context, IWalletOuterInterfaceListener listener) {
        // Bean id 1 comes back in both callbacks; the path is relative to
        // BeanConstants.getServer().
        BaseBean bean = new BaseBean(context, OUTER_INTERFACE_BEAN_ID, "wallet/outer_interface",
                WalletInterfaceResponse.class);
        bean.setResponseCallback(new WalletOuterInterfaceCallback(this, context, listener));
        // Returns at once; the answer arrives later through the callback.
        bean.execBean();
    }

    /** Queries the O2O pay methods (kept in PayInfoHolder); the callback must not be null. */
    public void queryAndOpen(Context context, IWalletCallBack callBack) {
        QueryAndOpenBean bean = new QueryAndOpenBean(context);
        bean.setResponseCallback(new CallbackRelay(this, context, callBack));
        bean.execBean();
    }

    /** Keeps the host's login (uid and token) for the wallet's requests. */
    public void saveToken(Context context) {
        // Stores exactly what the host returns, so a logged-out "" is stored as is.
        UserStorage.putString(context, UserStorage.KEY_UID, loginListener.getLoginUid());
        UserStorage.putString(context, UserStorage.KEY_TOKEN, loginListener.getLoginToken());
    }

    /** Opens the login screen of a remote pay; throws ActivityNotFoundException when there is none. */
    public static void openRemoteLogin(Context context, Map params) {
        Intent intent = new Intent(ACTION_REMOTE_LOGIN);
        if (params != null) {
            // Keys and values are stored as strings; a null value becomes the text "null".
            for (Object key : params.keySet()) {
                intent.putExtra(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        // Same reason as in WalletHome: without an Activity there is no task to start into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
