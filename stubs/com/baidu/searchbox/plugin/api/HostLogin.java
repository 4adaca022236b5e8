// Stand-in for the host app's login (sign-in service, outside code) as the wallet's IWalletListener:
// login() always succeeds as user type 0 with a token made from the uid it was built with.
package com.baidu.searchbox.plugin.api;

import android.content.Context;

import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.IWalletListener;

import java.util.Map;

public class HostLogin implements IWalletListener {
    private final String uid;
    private String token = "";
    public Map lastLoginChange;

    public HostLogin(String uid) {
        this.uid = uid;
    }

    @Override
    public void login(ILoginBackListener listener) {
        token = "token-" + uid;
        listener.onSuccess(0, token);
    }

    @Override
    public void onLoginChanaged(Context context, Map map) {
        lastLoginChange = map;
    }

    @Override
    public String getLoginToken() {
        return token;
    }

    @Override
    public String getLoginUid() {
        return token.isEmpty() ? "" : uid;
    }
}
