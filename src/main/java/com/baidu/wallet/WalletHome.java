/*
 * Starts WalletHomeActivity with the entry as an extra, through a lazily created shared instance:
 * callers get it from getInstance and then call open.
 */
package com.baidu.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.wallet.home.WalletHomeActivity;

/**
 * Opens the wallet home screen.
 */
public class WalletHome {
    private static WalletHome instance;

    public static synchronized WalletHome getInstance() {
        if (instance == null) {
            instance = new WalletHome();
        }
        return instance;
    }

    /** Opens the home for the given entry ("" = the home itself). */
    public void open(Context context, String entry) {
        Intent intent = new Intent(context, WalletHomeActivity.class);
        intent.putExtra(WalletHomeActivity.EXTRA_ENTRY, entry);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, because there is no calling task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
