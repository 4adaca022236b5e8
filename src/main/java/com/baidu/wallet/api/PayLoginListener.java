/*
 * Resumes a payment after login and logs the login outcome to statistics. On success it adds the
 * user type and token to the params and starts a remote or a normal pay through the wallet's
 * payApi. On failure it reports 2 to the PayCallBack and, for remote pay, reopens remote login.
 * Whether pay is remote is read from PayDataCache at each check.
 */
package com.baidu.wallet.api;

import android.content.ActivityNotFoundException;
import android.content.Context;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.storage.PayDataCache;

import java.util.HashMap;
import java.util.Map;

public class PayLoginListener implements ILoginBackListener {
    final PayCallBack callback;
    final Context context;
    final Map params;
    final String requestId;
    final BaiduWallet wallet;

    PayLoginListener(BaiduWallet wallet, Context context, Map params, String requestId, PayCallBack callback) {
        this.wallet = wallet;
        this.context = context;
        this.params = params;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onFail(int resultCode, String failMsg) {
        PayStatisticsUtil.onEvent(this.context, "loginStatus", "login fail", "00");
        // The remote event is logged in addition to the general loginStatus event, not instead of
        // it.
        if (PayDataCache.getInstance().isRemotePay()) {
            PayStatisticsUtil.onEvent(this.context, "remoteLoginStatus", "login fail remote", "00");
        }
        if (this.callback != null) {
            this.callback.onPayResult(2, "");
            // Remote login is reopened only when a callback exists; a missing activity is caught
            // so the failure path does not throw.
            if (PayDataCache.getInstance().isRemotePay()) {
                try {
                    BaiduWallet.openRemoteLogin(this.context, this.params);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSuccess(int userType, String loginToken) {
        PayStatisticsUtil.onEvent(this.context, "loginStatus", "login suc", "01");
        if (PayDataCache.getInstance().isRemotePay()) {
            PayStatisticsUtil.onEvent(this.context, "remoteLoginStatus", "login suc remote", "01");
        }
        // A null params map is replaced with a new HashMap, so callers may pass none.
        Map map = this.params == null ? new HashMap() : this.params;
        map.put("userType", userType + "");
        map.put("tokenValue", loginToken);
        // payApi is filled lazily on the shared wallet and reused by later calls.
        if (this.wallet.payApi == null) {
            this.wallet.payApi = BaiduPay.getInstance();
        }
        if (PayDataCache.getInstance().isRemotePay()) {
            this.wallet.payApi.doRemotePay(this.context, this.requestId, this.callback, map);
        } else {
            this.wallet.payApi.doPay(this.context, this.requestId, this.callback, map);
        }
    }
}
