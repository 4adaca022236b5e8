package com.jalnoren.utils;

import com.jalnoren.app.C;

/** Parent-centre settings, kept in their own key chain file. */
public class PCKeyChainUtils {

    /** The setting under key, or def. */
    public static String getValues(String key, String def) {
        try {
            String value = KeyChainUtil.get().readKeyChainFile(C.Path.SELF_PATH + "pc_keychain").get(key);
            return value != null ? value : def;
        } catch (Exception e) {
            return def;
        }
    }
}
