package com.baidu.wallet.fido.fingerprint;

import android.app.Activity;
import android.os.Message;

/**
 * Stand-in for the fingerprint-pay controller of the fingerprint service: keeps the screen it
 * reports to and whether an authentication is running; an authentication reads a matching finger.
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

    /** Starts an authentication; its result goes back in reply (arg1 0: a match). */
    public void authenticate(Message reply) {
        authenticating = true;
        reply.arg1 = 0;
        reply.sendToTarget();
    }

    public boolean isAuthenticating() {
        return authenticating;
    }
}
