/*
 * Hands out two process-wide PayApi instances, one built by ApiManager.get() and one by
 * ApiManager.getStringInstance(). Each is created on its first request under a lock on
 * PayApiProvider.class and then reused for later calls.
 */
package com.jalnoren.plugin.payview.api;

import com.jalnoren.utils.downloadutils.ApiManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PayApiProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static PayApi api;
    private static PayApi stringApi;

    public static PayApi getApi() {
        // Hot-fix hook: a loaded patch may take over this method
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0],
                PayApi.class);
        if (result.isSupported) {
            return (PayApi) result.result;
        }
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (api == null) {
            synchronized (PayApiProvider.class) {
                if (api == null) {
                    api = ApiManager.get().create(PayApi.class);
                }
            }
        }
        return api;
    }

    public static PayApi getStringApi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "if()", new Class[0],
                PayApi.class);
        if (result.isSupported) {
            return (PayApi) result.result;
        }
        if (stringApi == null) {
            synchronized (PayApiProvider.class) {
                if (stringApi == null) {
                    // Both caches share the same class lock, so creating one blocks creating the
                    // other.
                    stringApi = ApiManager.getStringInstance().create(PayApi.class);
                }
            }
        }
        return stringApi;
    }
}
