/*
 * Lazily creates one shared CampaignService through ApiManager and builds the endpoint URLs it
 * posts to, each by appending a path to UrlUtil's manager base URL.
 */
package com.jalnoren.plugin.magicview.campaign.api;

import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.ApiManager;

public class CampaignApi {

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
     * Beta (App.get().debug) and production both live on UrlUtil's server (system property
     * "jalnoren.server").
     */
    public static String getActivityUrl() {
        return UrlUtil.getURL4JalnorenManager() + "api.php/v4/get_activity";
    }

    /**
     * Callers append an endpoint name such as getEncourageInfo or receiveEncourage to this prefix,
     * which ends in a slash.
     */
    public static String getSignUrl() {
        return UrlUtil.getURL4JalnorenManager() + "sign/";
    }
}
