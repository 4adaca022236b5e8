package com.jalnoren.plugin.wemedia.cache;

import com.google.gson.Gson;
import com.jalnoren.bean.ADMediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The local-APK lists of the box page (position "1000"): not-installed APKs, opened and unopened
 * apps, each app shown once until every list was shown.
 */
public class BoxLocalApkList extends LocalApkBlackList {

    public BoxLocalApkList() {
        logTag = "本地APK";
        setStorageKey("client");
        // The two installed-app lists and show counting are enabled on top of the not-installed
        // list.
        enjoyEnabled = true;
        unopenedEnabled = true;
        showNumEnabled = true;
    }

    /** One row of the box page per list. */
    @Override
    public int getMaxCount() {
        return 4;
    }

    /** JSON array of the ADMediaBeans of the three lists (adType uninstall, enjoy, unopened). */
    @Override
    public String getCacheKey() {
        // The order is fixed: not-installed first, then enjoy, then unopened. Null lists are
        // skipped, so when all three are empty the result is "[]".
        List<ADMediaBean> ads = new ArrayList<>();
        addAll(ads, getUninstallAds());
        addAll(ads, getEnjoyAds());
        addAll(ads, getUnopenedAds());
        return new Gson().toJson(ads);
    }

    private static void addAll(List<ADMediaBean> ads, List<ADMediaBean> list) {
        if (list != null) {
            ads.addAll(list);
        }
    }
}
