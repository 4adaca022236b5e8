package com.jalnoren.utils;

import android.content.Intent;
import android.net.Uri;

import com.jalnoren.app.App;

/** App stores. */
public class MarketUtil {

    /**
     * Opens the store page of the recommended app. The argument is the magicview plugin's
     * recommendation (LogoToRecommendConverter's result); its text form names the app.
     */
    public static void openRecommendApp(Object recommend) {
        if (recommend == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + recommend));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.get().startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
