package com.jalnoren.utils;

import com.jalnoren.plugins.interfaces.IPayView;
import com.jalnoren.plugins.pao.BasePao;

/** The pay switch, from the pay plugin ("PayView"); off without it. */
public final class PayUtil {
    public static final PayUtil INSTANCE = new PayUtil();

    private PayUtil() {
    }

    public boolean isPayOpen() {
        Object plugin = BasePao.getPlugin("PayView");
        // instanceof also covers a missing plugin (null), so with no plugin, pay is off.
        return plugin instanceof IPayView && ((IPayView) plugin).isPayOpen();
    }
}
