package com.jalnoren.utils;

import android.content.Intent;
import android.net.Uri;

import com.jalnoren.app.App;
import com.jalnoren.bean.RecommendBean;

/** App stores. */
public class MarketUtil {

    /**
     * Opens the store page of the recommended app (the magicview plugin's recommendation,
     * LogoToRecommendConverter's result).
     */
    public static void openRecommendApp(RecommendBean recommend) {
        if (recommend == null) {
            return;
        }
        // A null key gives "id=" with nothing after it. Without a store app, startActivity throws
        // ActivityNotFoundException, which is caught below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ApkUtil.dealPackageName(recommend.appKey)));
        // NEW_TASK lets the start work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.get().startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
