package com.jalnoren.plugin.account.common;

import com.jalnoren.utils.SpUtil;
import com.passport.sdk.PassportClient;

/**
 * The one account state: who is signed in (from the sign-in service), whether the parents' mini
 * program is bound, and the baby's birthday. AccountPao (through PluginAccount) and the parent
 * centre's LoginManager read it here.
 */
public class AccountHelper {

    /**
     * Signed in means the sign-in service holds a session; nothing else is checked here.
     */
    public static boolean isLogin() {
        return PassportClient.getSession() != null;
    }

    public static boolean isBindingSmallprogram() {
        PassportClient.Session session = PassportClient.getSession();
        return session != null && session.miniProgramBound;
    }

    /** The signed-in phone number, or "". */
    public static String getAccount() {
        PassportClient.Session session = PassportClient.getSession();
        return session == null ? "" : session.phone;
    }

    /** The baby's birthday in seconds, 0 when unset. */
    public static long getBabyBirthday() {
        try {
            // The key ends with the phone number, so each account keeps its own birthday; signed
            // out, the key ends with nothing.
            return Long.parseLong(SpUtil.getString("ACCOUNT_BABY_BIRTHDAY_" + getAccount(), "0"));
        } catch (NumberFormatException e) {
            // A stored value that is no number reads as unset (0).
            return 0;
        }
    }

    public static void setBabyBirthday(long seconds) {
        // Saved under the current account's key, so set it only after sign-in.
        SpUtil.putString("ACCOUNT_BABY_BIRTHDAY_" + getAccount(), String.valueOf(seconds));
    }
}
