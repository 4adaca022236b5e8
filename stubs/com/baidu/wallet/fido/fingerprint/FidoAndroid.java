package com.baidu.wallet.fido.fingerprint;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the fingerprint service. register/unregister answer OK at once; whether
 * fingerprints are enrolled is a field a test may set.
 */
public class FidoAndroid {
    public static int CODE_FP_REG_OK = 1;
    public static int CODE_FP_REG_FAIL = 2;
    public static int CODE_FP_NO_NEWWORK = 3;
    public static int CODE_FP_REG_CANCEL = 4;
    public static int CODE_FP_UNREG_OK = 5;
    public static int CODE_FP_UNREG_FAIL = 6;
    public static String STAT_FP_REGISTER = "fpRegister";
    public static String STAT_FP_UNREGISTER = "fpUnregister";

    private static FidoAndroid instance;
    public boolean enrolled = true;
    private boolean registered;

    /** Receives the service's result code. */
    public interface Callback {
        void onResult(int code);
    }

    public static synchronized FidoAndroid getInstance() {
        if (instance == null) {
            instance = new FidoAndroid();
        }
        return instance;
    }

    public boolean hasEnrolledFingerprints(Context context) {
        return enrolled;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void register(Activity activity, Callback callback) {
        registered = true;
        callback.onResult(CODE_FP_REG_OK);
    }

    public void unregister(Activity activity, Callback callback) {
        registered = false;
        callback.onResult(CODE_FP_UNREG_OK);
    }
}
