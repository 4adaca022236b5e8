/*
 * Lazily builds and caches two AdService proxies, one from ApiManager.get() and one from
 * ApiManager.getStringInstance(), with double-checked locking on the class object. After the first
 * build each getter returns that same instance, unless PatchProxy reports the call as supported
 * and its result is returned instead.
 */
package com.jalnoren.plugin.admanager.api;

import com.jalnoren.utils.downloadutils.ApiManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AdServiceHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, as they are read outside the lock: another thread sees a fully built instance.
     */
    private static volatile AdService adService;
    private static volatile AdService stringAdService;

    public static AdService getAdService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0],
                AdService.class);
        if (result.isSupported) {
            return (AdService) result.result;
        }
        // The outer check skips the lock once built; the inner check stops two threads that both
        // saw null from each creating an instance.
        if (adService == null) {
            synchronized (AdServiceHolder.class) {
                if (adService == null) {
                    adService = ApiManager.get().create(AdService.class);
                }
            }
        }
        return adService;
    }

    public static AdService getStringAdService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "if()", new Class[0],
                AdService.class);
        if (result.isSupported) {
            return (AdService) result.result;
        }
        if (stringAdService == null) {
            // Shares the class lock with getAdService, so the first builds of the two proxies
            // cannot run at the same time.
            synchronized (AdServiceHolder.class) {
                if (stringAdService == null) {
                    stringAdService = ApiManager.getStringInstance().create(AdService.class);
                }
            }
        }
        return stringAdService;
    }
}
