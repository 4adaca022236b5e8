package com.baidu.wallet.api;

import android.content.Context;

import java.util.Map;

/**
 * The host app's side of the wallet: its login and the login state it keeps.
 */
public interface IWalletListener {
    /** Logs the user in (or reuses the login) and answers the listener. */
    void login(ILoginBackListener listener);

    /** Told when the login changed (name as the callers spell it). */
    void onLoginChanaged(Context context, Map map);

    /** The current login token, "" when logged out. */
    String getLoginToken();

    /** The logged-in user's id, "" when logged out. */
    String getLoginUid();
}
