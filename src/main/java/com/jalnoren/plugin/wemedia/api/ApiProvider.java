/*
 * Lazily builds one shared WemediaApi from the ApiManager singleton, using double-checked locking
 * so concurrent first callers create only one instance.
 */
package com.jalnoren.plugin.wemedia.api;

import com.jalnoren.utils.downloadutils.ApiManager;

public class ApiProvider {
    private static WemediaApi api;

    public static WemediaApi getApi() {
        if (api == null) {
            synchronized (ApiProvider.class) {
                if (api == null) {
                    api = ApiManager.get().create(WemediaApi.class);
                }
            }
        }
        return api;
    }
}
