/*
 * Handles the response of the getWalletOuterInterface request. Both outcomes end the statistics
 * event and page. Login and unlogin data are stored in UserStorage, and success or failure tasks
 * are posted to the wallet's handler, which notifies the listener. A response without login data
 * goes straight to the listener as -1 with an empty message, on the calling thread.
 */
package com.baidu.wallet.api;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.core.utils.support.Base64;
import com.baidu.wallet.paysdk.datamodel.WalletInterfaceResponse;
import com.baidu.wallet.paysdk.storage.UserStorage;

public class WalletOuterInterfaceCallback implements IBeanResponseCallback {
    final Context context;
    final IWalletOuterInterfaceListener listener;
    final BaiduWallet wallet;

    WalletOuterInterfaceCallback(final BaiduWallet wallet, Context context, IWalletOuterInterfaceListener listener) {
        this.wallet = wallet;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBeanExecFailure(int beanId, int errorCode, final String msg) {
        PayStatisticsUtil.onEventEnd(this.context, "@getWalletOuterInterface", "" + errorCode, "failure");
        // The failure task carries the error code and message; page statistics end right after
        // posting, not after the task runs.
        this.wallet.handler.post(new OuterInterfaceFailureTask(this, errorCode, msg));
        PayStatisticsUtil.onPageEnd(this.context, "getWalletOuterInterface");
    }

    @Override
    public void onBeanExecSuccess(int beanId, Object response, final String msg) {
        PayStatisticsUtil.onEventEnd(this.context, "@getWalletOuterInterface", "", "0");
        WalletInterfaceResponse interfaceResponse = null;
        if (response instanceof WalletInterfaceResponse) {
            interfaceResponse = (WalletInterfaceResponse) response;
        }
        // A response of any other type is treated like one without login data.
        if (interfaceResponse == null || interfaceResponse.login_data == null) {
            if (this.listener != null) {
                this.listener.onReceived(-1, "");
            }
        } else {
            final String loginData = interfaceResponse.login_data.toString();
            // Login data is stored Base64-encoded under the per-login key. Nothing is stored when
            // either the key or the encoded data is empty.
            String encodedData = Base64.encodeBytes(loginData.getBytes());
            String loginDataKey = UserStorage.getLoginDataKey(this.context);
            if (!TextUtils.isEmpty(loginDataKey) && !TextUtils.isEmpty(encodedData)) {
                UserStorage.putString(this.context, loginDataKey, encodedData);
            }
            // The success task gets the raw login data text, not the encoded copy written to
            // storage.
            this.wallet.handler.post(new OuterInterfaceSuccessTask(this, loginData));
        }
        // Unlogin data is stored whenever present, even when login data was missing, as plain text
        // under BaiduWallet.unloginDataKey.
        if (!(interfaceResponse == null || interfaceResponse.unlogin_data == null)) {
            UserStorage.putString(this.context, BaiduWallet.unloginDataKey, interfaceResponse.unlogin_data.toString());
        }
        PayStatisticsUtil.onPageEnd(this.context, "getWalletOuterInterface");
    }
}
