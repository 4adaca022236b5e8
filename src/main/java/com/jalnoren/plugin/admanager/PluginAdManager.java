package com.jalnoren.plugin.admanager;

import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.admanager.callback.AdConfigCallback;
import com.jalnoren.plugin.admanager.config.AdConfigManager;
import com.jalnoren.plugin.admanager.config.AdListRequester;
import com.jalnoren.plugin.admanager.config.BannerManager;
import com.jalnoren.plugin.admanager.config.IpRegionLoader;
import com.jalnoren.plugin.admanager.config.OpenScreenPreloader;
import com.jalnoren.plugin.admanager.report.AdEventReporter;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.IOUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;

import java.util.List;

/**
 * The ad manager plugin ("AdManager"). At start it asks the IP region, preloads the open screen of
 * the last saved config (or the build's default) and requests the ad config; the config's answer
 * gives the banner list, picks, saves and preloads the open screen, then the own-ad lists of every
 * slot are requested.
 */
public class PluginAdManager implements IAdManager, AdConfigCallback {
    /** Own-ad slots: startup, shutdown, parent centre, welcome, paster, banner, mv. */
    static final String[] AD_TYPES = {"1", "2", "3", "4", "16", "17", "22"};
    /** Third-party switches from the config: "1" when its banner / startup list names a platform. */
    static final String BANNER_OPEN_KEY = "SU_BO";
    static final String STARTUP_OPEN_KEY = "SU_SO";
    /**
     * A JSON object keyed by slot, read by getDefaultSelfAdData.
     */
    static final String DEFAULT_ADS_ASSET = "default_self_ads.json";

    private List<AdConfigItemBean> bannerConfig;
    /**
     * Set in the constructor and replaced only by a picked, non-null config.
     */
    private AdConfigItemBean openScreenConfig;
    /** Activity key of a banner asked for before the config came, or null. */
    private String pendingBanner;
    private int pendingOrientation;
    /**
     * Makes requestAdLists run once per instance, whether an error or the config answer comes
     * first.
     */
    private boolean adListsRequested;

    public PluginAdManager() {
        AdEventReporter.reportNetworkState();
        IpRegionLoader.requestIpInfo();
        AdConfigItemBean cached = AdConfigManager.getCachedConfig();
        // A cached advertiser type of "0" falls back to the build's default config.
        openScreenConfig = "0".equals(cached.getAdvertiserType()) ? AdConfigManager.getDefaultConfig() : cached;
        // Preloads from the saved config before the request, so an open screen can be ready before
        // the new config comes.
        OpenScreenPreloader.getInstance().preload(openScreenConfig);
        AdConfigManager.getInstance().requestAdConfig(this);
    }

    @Override
    public void onError(final String msg) {
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                LogUtil.ad("ad config error:" + msg, 1);
                // An error still leads to the own-ad lists, so the own slots get their data.
                requestAdLists();
            }
        });
    }

    @Override
    public void onBannerConfig(final List<AdConfigItemBean> list) {
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                bannerConfig = list;
                // Only a non-empty list saves "1"; null or empty saves "0", read by
                // isAdBannerOpen.
                SpUtil.putString(BANNER_OPEN_KEY, list != null && !list.isEmpty() ? "1" : "0");
                // A banner asked for before the config is shown now with its saved orientation.
                if (pendingBanner != null) {
                    showBanner(pendingOrientation, pendingBanner);
                }
            }
        });
    }

    @Override
    public void onInterstitialConfig(final List<AdConfigItemBean> list) {
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                SpUtil.putString(STARTUP_OPEN_KEY, list != null && !list.isEmpty() ? "1" : "0");
                AdConfigItemBean picked = BannerManager.getInstance().pickOpenScreen(list);
                if (picked != null) {
                    // read back by AdConfigManager.getCachedConfig on the next start
                    SpUtil.putString("SU_AT", picked.getAdvertiserType());
                    SpUtil.putString("SU_AF", picked.getAdFormat());
                    SpUtil.putString("SU_AI", picked.getInsertTime());
                    SpUtil.putString("SU_UI", picked.getSplashShowTime());
                    // Later isOpenScreenReady and showOpenScreen use the picked config.
                    openScreenConfig = picked;
                    OpenScreenPreloader.getInstance().preload(picked);
                }
                // The lists are requested whether or not an open screen was picked.
                requestAdLists();
            }
        });
    }

    /** The own-ad list of every slot, once per start. */
    private void requestAdLists() {
        if (adListsRequested) {
            return;
        }
        // Set before the network check, so an offline start does not request the lists later.
        adListsRequested = true;
        if (!NetUtil.isNetActive()) {
            // offline the requests are skipped: every slot loads its cached data
            BBAdSystemPao.handleLocalData("0");
            return;
        }
        for (String type : AD_TYPES) {
            // International builds ask the Google lists, all others the domestic ones, for all
            // seven slots.
            if (ApkUtil.isInternationalApp()) {
                AdListRequester.getInstance().requestGoogleAdList(type);
            } else {
                AdListRequester.getInstance().requestDomesticAdList(type);
            }
        }
    }

    @Override
    public void showBanner(int orientation, String activityName) {
        if (bannerConfig == null) {
            // Only the last request before the config is kept; earlier ones are overwritten.
            pendingBanner = activityName;
            pendingOrientation = orientation;
            return;
        }
        // Cleared so a later config answer does not show it again.
        pendingBanner = null;
        BannerManager manager = BannerManager.getInstance();
        manager.showBanner(manager.pickBanner(bannerConfig), orientation, activityName);
    }

    @Override
    public void onBannerResume(String activityName) {
        BannerManager.getInstance().onResume(activityName);
    }

    @Override
    public void onBannerPause(String activityName) {
        BannerManager.getInstance().onPause(activityName);
    }

    @Override
    public void removeBanner() {
        // Banners are removed only while there is a current activity.
        if (App.get().getCurAct() != null) {
            BannerManager.getInstance().removeAllBanners();
        }
    }

    @Override
    public boolean isOpenScreenReady() {
        return OpenScreenPreloader.getInstance().isReady(openScreenConfig.getAdvertiserType());
    }

    @Override
    public void showOpenScreen(ViewGroup container, IShowOpenScreenCallback callback) {
        OpenScreenPreloader.getInstance().showOpenScreen(openScreenConfig.getAdvertiserType(), container, callback);
    }

    /** The bundled default own ads of a slot ("1", "2", "4"; asset default_self_ads.json), "[]" for others. */
    @Override
    public String getDefaultSelfAdData(String slot) {
        // The asset must hold a JSON object; a slot not in it, such as "16", gives "[]".
        JsonElement ads = JsonParser.parseString(IOUtil.getJsonFromAssets(DEFAULT_ADS_ASSET)).getAsJsonObject().get(slot);
        return ads == null ? "[]" : ads.toString();
    }

    /** The welcome-recommend defaults: those of the welcome slot "4". */
    @Override
    public String getWelReDefaultData() {
        return getDefaultSelfAdData("4");
    }

    @Override
    public boolean isAdBannerOpen() {
        return "1".equals(SpUtil.getString(BANNER_OPEN_KEY, "0"));
    }

    @Override
    public boolean isAdStartUpOpen() {
        return "1".equals(SpUtil.getString(STARTUP_OPEN_KEY, "0"));
    }

    @Override
    public boolean isThirdAdStartupOpen() {
        // The third-party startup switch is the same "SU_SO" value.
        return isAdStartUpOpen();
    }

    /** Own-ad slots are open; their own-ad lists decide what they show. */
    @Override
    public boolean isAdInfixOpen() {
        return true;
    }

    @Override
    public boolean isAdMvPasterOpen() {
        return true;
    }

    @Override
    public boolean isBannerOpen() {
        return true;
    }

    @Override
    public boolean isInfixOpen() {
        return true;
    }

    @Override
    public boolean isMediaInfixOpen() {
        return true;
    }

    @Override
    public boolean isMediaMvReOpen() {
        return true;
    }

    @Override
    public boolean isMediaShutDownOpen() {
        return true;
    }

    @Override
    public boolean isMediaStartUpOpen() {
        return true;
    }

    @Override
    public boolean isStartUpOpen() {
        return true;
    }

    @Override
    public boolean isMediaWelcomReOpen() {
        return true;
    }

    @Override
    public boolean isMediaWelcomReOnlyOne() {
        return false;
    }
}
