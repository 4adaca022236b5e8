/*
 * Static facade over the plugin registered as "Account". Each call looks the plugin up afresh and
 * forwards to it when it implements IAccount; otherwise the call returns false, "" or 0, or does
 * nothing.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IAccount;

/** Reaches the account plugin ("Account"); without it nobody is logged in. */
public class AccountPao extends BasePao {
    private static final String PLUGIN = "Account";

    public static boolean isLogin() {
        IAccount plugin = plugin();
        return plugin == null ? false : plugin.isLogin();
    }

    public static boolean isBindingSmallprogram() {
        IAccount plugin = plugin();
        return plugin == null ? false : plugin.isBindingSmallprogram();
    }

    public static String getAccount() {
        IAccount plugin = plugin();
        return plugin == null ? "" : plugin.getAccount();
    }

    /** The baby's birthday in seconds, 0 when unset. */
    public static long getBabyBirthday() {
        IAccount plugin = plugin();
        // 0 is also the answer when the plugin is absent, so callers can't tell an absent plugin
        // from an unset birthday.
        return plugin == null ? 0 : plugin.getBabyBirthday();
    }

    public static void showPrivacyAgreementActivity() {
        IAccount plugin = plugin();
        if (plugin != null) {
            plugin.showPrivacyAgreementActivity();
        }
    }

    /**
     * A registered object of another type is treated like a missing plugin, so callers never get a
     * ClassCastException.
     */
    private static IAccount plugin() {
        Object plugin = getPlugin(PLUGIN);
        return plugin instanceof IAccount ? (IAccount) plugin : null;
    }
}
