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

    WalletOuterInterfaceCallback(final BaiduWallet baidiWallet, Context context, IWalletOuterInterfaceListener listener) {
        this.wallet = baidiWallet;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBeanExecFailure(int beanid, int errorCode, final String response) {
        PayStatisticsUtil.onEventEnd(this.context, "@getWalletOuterInterface", "" + errorCode, "failure");
        // The failure is delivered through the wallet handler, not on the calling thread.
        this.wallet.handler.post(new OuterInterfaceFailureTask(this, errorCode, response));
        PayStatisticsUtil.onPageEnd(this.context, "getWalletOuterInterface");
    }

    @Override
    public void onBeanExecSuccess(int beanid, Object response, final String Errorresponse) {
        PayStatisticsUtil.onEventEnd(this.context, "@getWalletOuterInterface", "", "0");
        WalletInterfaceResponse mResponse = null;
        if (response instanceof WalletInterfaceResponse) {
            mResponse = (WalletInterfaceResponse) response;
        }
        // A missing response or missing login_data is reported as -1 with an empty message,
        // directly rather than through the handler.
        if (mResponse == null || mResponse.login_data == null) {
            if (this.listener != null) {
                this.listener.onReceived(-1, "");
            }
        } else {
            final String loginData = mResponse.login_data.toString();
            // Login data is stored Base64-encoded under the per-login key. Nothing is stored when
            // either the key or the token is empty.
            String loginToken = Base64.encodeBytes(loginData.getBytes());
            String uniqueId = UserStorage.getLoginDataKey(this.context);
            if (!TextUtils.isEmpty(uniqueId) && !TextUtils.isEmpty(loginToken)) {
                UserStorage.putString(this.context, uniqueId, loginToken);
            }
            this.wallet.handler.post(new OuterInterfaceSuccessTask(this, loginData));
        }
        // unlogin_data is stored separately from the login branch, so it is kept even when
        // login_data is absent.
        if (!(mResponse == null || mResponse.unlogin_data == null)) {
            UserStorage.putString(this.context, BaiduWallet.unloginDataKey, mResponse.unlogin_data.toString());
        }
        PayStatisticsUtil.onPageEnd(this.context, "getWalletOuterInterface");
    }
}
