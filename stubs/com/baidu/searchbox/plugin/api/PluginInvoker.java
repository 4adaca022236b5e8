package com.baidu.searchbox.plugin.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's plugin invoker: records each call (method name and arguments).
 */
public class PluginInvoker {
    public static final List<Object[]> CALLS = new ArrayList<>();

    public static void invokeHost(int type, String method, Class[] paramTypes, Object[] args, String pkg, Object callback) {
        synchronized (CALLS) {
            CALLS.add(new Object[]{type, method, paramTypes, args, pkg});
        }
    }
}
