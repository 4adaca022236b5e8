package com.baidu.wallet.paysdk;

import android.content.Context;

import com.baidu.wallet.WalletHome;
import com.baidu.wallet.base.controllers.PasswordController;

/**
 * Asks for the pay password before a protected wallet page opens.
 */
public class PrivacyProtectionCheck {
    private static PrivacyProtectionCheck instance;

    /**
     * Created on first call; synchronized so concurrent first calls share one instance.
     */
    public static synchronized PrivacyProtectionCheck getInstance() {
        if (instance == null) {
            instance = new PrivacyProtectionCheck();
        }
        return instance;
    }

    /**
     * Checks the pay password; on success opens the wallet home at the page of "from" (16 = the
     * transaction records). A failed check opens nothing.
     */
    public void checkPwdActivity(final Context context, final long from) {
        // from travels as decimal text both to the check and to the home, e.g. 16 as "16".
        PasswordController.getPassWordInstance().checkPwd(context, String.valueOf(from),
                new PasswordController.IPwdListener() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSucceed(String result) {
                        WalletHome.getInstance().open(context, String.valueOf(from));
                    }
                });
    }
}
