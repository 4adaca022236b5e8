package com.jalnoren.utils;

import com.jalnoren.app.C;

import java.io.File;
import java.util.HashMap;

/** Parent-centre settings, kept in their own key chain file. */
public class PCKeyChainUtils {

    /** The setting under key, or def. */
    public static String getValues(String key, String def) {
        try {
            // A file separate from KeyChainUtil's default file, so its keys never clash with
            // those.
            String value = KeyChainUtil.get().readKeyChainFile(C.Path.SELF_PATH + "pc_keychain").get(key);
            // A missing file, a missing key or a read error all give def.
            return value != null ? value : def;
        } catch (Exception e) {
            return def;
        }
    }

    /** Stores the setting under key. */
    public static void setValues(String key, String value) {
        try {
            String path = C.Path.SELF_PATH + "pc_keychain";
            // Reads the whole file first so the other settings survive the rewrite.
            HashMap<String, String> map = new File(path).exists() ? KeyChainUtil.get().readKeyChainFile(path) : new HashMap<>();
            map.put(key, value);
            // A null value makes this throw. The error is logged and the file stays unchanged.
            KeyChainUtil.get().writeKeyChainFile(path, map);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
