/*
 * After login, saves the wallet token and then either starts a password check for the transaction
 * record or opens the wallet home page; failed logins are ignored.
 */
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.WalletHome;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.paysdk.PrivacyProtectionCheck;

public class SaveTokenLoginListener implements ILoginBackListener {
    final boolean checkTransRecord;
    final Context context;
    final BaiduWallet wallet;

    SaveTokenLoginListener(BaiduWallet wallet, Context context, boolean checkTransRecord) {
        this.wallet = wallet;
        this.context = context;
        this.checkTransRecord = checkTransRecord;
    }

    @Override
    public void onFail(int resultCode, String failMsg) {
    }

    @Override
    public void onSuccess(int userType, String loginToken) {
        // walletHome is filled on first use, before the token is saved.
        if (this.wallet.walletHome == null) {
            this.wallet.walletHome = WalletHome.getInstance();
        }
        this.wallet.saveToken(this.context);
        // mHasHomePage is cleared on both paths; mTransRecordChcek records which path ran.
        BeanConstants.mHasHomePage = false;
        if (this.checkTransRecord) {
            BeanConstants.mTransRecordChcek = true;
            // The early return skips opening the home page, which happens only when
            // checkTransRecord is false.
            PrivacyProtectionCheck.getInstance().checkPwdActivity(this.context, 16L);
            return;
        }
        BeanConstants.mTransRecordChcek = false;
        this.wallet.walletHome.open(this.context, "");
    }
}
