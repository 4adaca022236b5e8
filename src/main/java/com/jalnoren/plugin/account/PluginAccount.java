/*
 * Fulfils IAccount for the account plugin. The login, mini-program binding, account and
 * baby-birthday queries pass straight to AccountHelper's static methods, and the privacy page
 * opens through an implicit action limited to this app's own package.
 */
package com.jalnoren.plugin.account;

import android.content.Context;
import android.content.Intent;

import com.jalnoren.plugin.account.common.AccountHelper;
import com.jalnoren.plugins.interfaces.IAccount;

/** Entry object of the account plugin, registered as "Account"; answers from AccountHelper. */
public class PluginAccount implements IAccount {
    /**
     * Must match the intent filter of PrivacyAgreementActivity; if nothing matches, startActivity
     * throws ActivityNotFoundException.
     */
    public static final String ACTION_PRIVACY = "com.jalnoren.action.PRIVACY";

    private final Context context;

    public PluginAccount(Context context) {
        this.context = context;
    }

    @Override
    public boolean isLogin() {
        return AccountHelper.isLogin();
    }

    @Override
    public boolean isBindingSmallprogram() {
        return AccountHelper.isBindingSmallprogram();
    }

    @Override
    public String getAccount() {
        return AccountHelper.getAccount();
    }

    @Override
    public long getBabyBirthday() {
        return AccountHelper.getBabyBirthday();
    }

    /** Opens PrivacyAgreementActivity. */
    @Override
    public void showPrivacyAgreementActivity() {
        // setPackage keeps the implicit intent inside this app, so no other app's filter can
        // answer it.
        Intent intent = new Intent(ACTION_PRIVACY).setPackage(context.getPackageName());
        // FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity, for example
        // the application context.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
