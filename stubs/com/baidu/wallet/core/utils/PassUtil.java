// Stand-in for the sign-in service's PassUtil (outside code): keeps the normalizers the wallet
// registers and hands each login change to the one registered for its action.
package com.baidu.wallet.core.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PassUtil {
    /** Told of a login change; returns true when it consumed the change. */
    public interface IPassNormalize {
        boolean onNormalize(Context context, int code, Map map);
    }

    private static final Map<String, IPassNormalize> normalizers = new HashMap<>();

    public static synchronized void registerNormalize(String action, IPassNormalize normalize) {
        normalizers.put(action, normalize);
    }

    /** Called by the sign-in service when the login of the given action changes. */
    public static boolean normalize(Context context, String action, int code, Map map) {
        IPassNormalize normalize;
        synchronized (PassUtil.class) {
            normalize = normalizers.get(action);
        }
        return normalize != null && normalize.onNormalize(context, code, map);
    }
}
