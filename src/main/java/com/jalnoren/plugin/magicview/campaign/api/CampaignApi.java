package com.jalnoren.plugin.magicview.campaign.api;

import com.jalnoren.app.App;
import com.jalnoren.utils.downloadutils.ApiManager;

public class CampaignApi {

    /**
     * Created lazily by getService() with double-checked locking; without volatile another thread
     * may see a partly built instance, so keep all access through the getter.
     */
    private static CampaignService service;

    public static CampaignService getService() {
        if (service == null) {
            synchronized (CampaignApi.class) {
                if (service == null) {
                    service = ApiManager.get().create(CampaignService.class);
                }
            }
        }
        return service;
    }

    /**
     * Host is chosen on every call from App.get().debug, so the flag at call time decides beta or
     * production.
     */
    public static String getActivityUrl() {
        return App.get().debug ? "http://app-beta.example/api.php/v4/get_activity" :
                "http://app.example/api.php/v4/get_activity";
    }

    public static String getSignUrl() {
        return App.get().debug ? "https://activity-beta.example/sign/" : "https://activity-api.example/sign/";
    }
}
