package com.jalnoren.plugins.pao;

import com.jalnoren.utils.LogUtil;

/** The in-app ad debug log. */
public class LogPao extends BasePao {

    public static void addAdLog(String msg) {
        // Every message goes to LogUtil.ad with the same second argument, 1.
        LogUtil.ad(msg, 1);
    }
}
