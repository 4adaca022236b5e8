package com.jalnoren.plugins.interfaces;

/** What AccountPao forwards to the account plugin; the plugin registers under "Account". */
public interface IAccount {
    boolean isLogin();

    boolean isBindingSmallprogram();

    String getAccount();

    /**
     * The birthday is in seconds, 0 when unset, as AccountPao returns it.
     */
    long getBabyBirthday();

    void showPrivacyAgreementActivity();
}
