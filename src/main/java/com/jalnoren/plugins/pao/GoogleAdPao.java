package com.jalnoren.plugins.pao;

import com.jalnoren.bean.GoogleDataBean;

/** International counterpart of BBAdSystemPao; this app has no Google ad plugin, so nothing happens. */
public class GoogleAdPao extends BasePao {

    /**
     * Both methods do nothing, and the data and tag passed in are dropped.
     */
    public static void handleLocalData(String tag) {
    }

    public static void onHandleGoogleData(GoogleDataBean data, String tag) {
    }
}
