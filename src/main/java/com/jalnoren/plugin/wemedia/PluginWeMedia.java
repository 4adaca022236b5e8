package com.jalnoren.plugin.wemedia;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.plugin.wemedia.ads.WeMediaAdManager;
import com.jalnoren.plugin.wemedia.blacklist.BlackListManager;
import com.jalnoren.plugin.wemedia.cache.BoxLocalApkList;
import com.jalnoren.plugin.wemedia.cache.LocalApkBlackList;
import com.jalnoren.plugin.wemedia.filter.IconLibManager;
import com.jalnoren.plugin.wemedia.oppomarket.OppoOpenMarketManager;
import com.jalnoren.plugins.interfaces.IWeMedia;
import com.jalnoren.utils.LogUtil;

/**
 * Entry object of the self-media ad plugin, registered as "WeMedia": loads the blacklist stores,
 * syncs the icon library and the OPPO open-market list, and serves BBAdSystemPao.
 */
public class PluginWeMedia implements IWeMedia {
    /** Ad resources on the public SD card (writeSDCard), under SD_PATH. */
    public static final String AD_RESOURCE_FOLDER_PUB = "/jalnoren/bb_gg/";
    /**
     * Own-ad resources sit in their own folder under the same SD_PATH root, apart from
     * AD_RESOURCE_FOLDER_PUB.
     */
    public static final String SELFAD_RESOURCE_FOLDER_PUB = "/jalnoren/bb_zmt/";

    private final LocalApkBlackList localApkList;

    public PluginWeMedia() {
        // The stores' file paths are set here, before any loader reads them.
        BlackListManager.getInstance().init();
        // Both syncs start as soon as the plugin is built. The local-APK lists read the icon list
        // that IconStorage keeps from the last icon-library sync.
        IconLibManager.getInstance().requestIconLib();
        OppoOpenMarketManager.getInstance().request();
        localApkList = new BoxLocalApkList();
    }

    @Override
    public String getLocalApkData(String slot) {
        // Only the box page slot "1000" has local-APK data. Any other slot, null included, gets
        // "", because TextUtils.equals handles null.
        return TextUtils.equals("1000", slot) ? localApkList.refreshBlackList() : "";
    }

    @Override
    public void handleLocalData(String tag) {
        WeMediaAdManager.getInstance().handleType(tag);
    }

    @Override
    public void onHandleData(DomesticDataBean data, String tag) {
        WeMediaAdManager.getInstance().handleDomesticData(data, tag);
    }

    /** Opens the landing page (the app has no WebView screen of its own, so the browser shows it). */
    @Override
    public void openAdWebView(String type, String openUrl, String adId, String systemBrowser) {
        // A null or empty URL opens nothing.
        if (TextUtils.isEmpty(openUrl)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
            // The activity is started from the App object rather than from an activity, so Android
            // requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /** Loads the parent-centre interstitial (position "3"). */
    @Override
    public void requestParentCenterAd() {
        // This takes the same path as handleLocalData("3").
        WeMediaAdManager.getInstance().handleType("3");
    }

    @Override
    public String getDataByType(String adType) {
        return WeMediaAdManager.getInstance().getDataByType(adType);
    }

    @Override
    public String getWelcomeDataByCode(String adType) {
        return WeMediaAdManager.getInstance().getWelcomeDataByCode(adType);
    }

    @Override
    public void openStartUpAd(String adType) {
        WeMediaAdManager.getInstance().openStartUpAd(adType);
    }

    @Override
    public void dispatchReport(String adType, String updateTime, String showNums) {
        WeMediaAdManager.getInstance().dispatchReport(adType, updateTime, showNums);
    }

    @Override
    public void reportBanner(String adType, String ident, String showNum, String updateTime) {
        WeMediaAdManager.getInstance().reportBanner(adType, ident, showNum, updateTime);
    }
}
