/*
 * Drives the pay-password flows: start records the mode and listener and opens PwdInputActivity,
 * which later calls onPasswordEntered or onCanceled. The shared instance holds only one listener
 * and one mode, so only one flow is pending at a time. Passwords are kept as Base64 SHA-256 hashes
 * under "pwd" in the private "wallet_pwd" preferences.
 */
package com.baidu.wallet.base.controllers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.baidu.wallet.paysdk.ui.PwdInputActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks, sets and resets the pay password: opens the password screen, which hands back what the
 * user typed; the result goes to the caller's listener.
 */
public class PasswordController {
    public static final String EXTRA_MODE = "pwd_mode";
    public static final int MODE_CHECK = 0;
    public static final int MODE_SET = 1;
    public static final int MODE_RESET = 2;
    public static final int ERROR_WRONG_PWD = -1;
    public static final int ERROR_CANCELED = -2;
    private static final PasswordController INSTANCE = new PasswordController();
    private IPwdListener listener;
    private int mode;

    /** Result of a password flow. */
    public interface IPwdListener {
        void onFail(int errorCode, String errorMessage);

        void onSucceed(String result);
    }

    public static PasswordController getPassWordInstance() {
        return INSTANCE;
    }

    public void fogetPasswd(Context context, IPwdListener listener) {
        start(context, MODE_RESET, listener);
    }

    public void setPasswdByUser(Context context, IPwdListener listener) {
        start(context, MODE_SET, listener);
    }

    /**
     * Uses the same set mode as setPasswdByUser, so the screen sees no difference between the two.
     */
    public void setPwdByRNAuth(Context context, IPwdListener listener) {
        start(context, MODE_SET, listener);
    }

    /**
     * The from argument is not passed on; only the check mode and the listener reach the screen.
     */
    public void checkPwd(Context context, String from, IPwdListener listener) {
        start(context, MODE_CHECK, listener);
    }

    /**
     * True once any set or reset has stored a hash.
     */
    public boolean hasPwd(Context context) {
        return prefs(context).contains("pwd");
    }

    /**
     * A new flow replaces the pending listener without notifying it.
     */
    private void start(Context context, int mode, IPwdListener listener) {
        this.mode = mode;
        this.listener = listener;
        Intent intent = new Intent(context, PwdInputActivity.class).putExtra(EXTRA_MODE, mode);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Called by the password screen with what the user typed: checks it, or stores it as the new password. */
    public void onPasswordEntered(Context context, String pwd) {
        // The listener is cleared before any callback, so a later call or onCanceled reaches no
        // one, while the local copy still gets this result.
        IPwdListener l = listener;
        listener = null;
        String hash = hash(pwd);
        // In check mode the typed text's hash is compared with the stored one. With nothing
        // stored, getString gives null, so the check fails with ERROR_WRONG_PWD.
        if (mode == MODE_CHECK) {
            if (!hash.equals(prefs(context).getString("pwd", null))) {
                l.onFail(ERROR_WRONG_PWD, "");
                return;
            }
        } else {
            prefs(context).edit().putString("pwd", hash).apply();
        }
        l.onSucceed("");
    }

    /** Called when the user leaves the password screen without entering one. */
    public void onCanceled() {
        // Reports only once: after a result or a cancel, the listener is null and this does
        // nothing.
        if (listener != null) {
            listener.onFail(ERROR_CANCELED, "");
            listener = null;
        }
    }

    private static String hash(String pwd) {
        try {
            // The same text always gives the same hash, which lets the check compare the typed
            // value with the stored one.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(pwd.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("wallet_pwd", Context.MODE_PRIVATE);
    }
}
