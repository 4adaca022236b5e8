package com.baidu.wallet.fido.fingerprint;

import android.app.Activity;

/**
 * Stand-in for the fingerprint-pay controller of the fingerprint service: keeps the screen it
 * reports to and whether an authentication is running.
 */
public class FingerprintController {
    private static FingerprintController instance;
    private Activity activity;
    private boolean authenticating;

    public static synchronized FingerprintController getInstance() {
        if (instance == null) {
            instance = new FingerprintController();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAuthenticating(boolean authenticating) {
        this.authenticating = authenticating;
    }

    public boolean isAuthenticating() {
        return authenticating;
    }
}
