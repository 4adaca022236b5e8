package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.account.PluginAccount;
import com.jalnoren.plugin.admanager.PluginAdManager;
import com.jalnoren.plugin.baidumobads.PluginBaiduMobAds;
import com.jalnoren.plugin.box.PluginBox;
import com.jalnoren.plugin.gdt.PluginGdt;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugin.parentcenter.PluginParentCenter;
import com.jalnoren.plugin.payview.PluginPayView;
import com.jalnoren.plugin.startupview.PluginStartupView;
import com.jalnoren.plugin.timer.PluginTimer;
import com.jalnoren.plugin.toutiaoad.PluginToutiaoAd;
import com.jalnoren.plugin.verify.PluginVerify;
import com.jalnoren.plugin.videool.PluginVideoOl;
import com.jalnoren.plugin.wemedia.PluginWeMedia;

import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

/**
 * The host application: holds the state the plugins read and registers every plugin's entry
 * object in {@link com.jalnoren.managers.PluginManager}.
 */
public class App extends Application {
    /** Manifest meta-data keys: the build channel and the beta switch. */
    public static final String META_CHANNEL = "CHANNEL";
    public static final String META_DEBUG = "DEBUG";
    /** Manifest meta-data key: the LY brand build. */
    public static final String META_LY = "LY";

    /**
     * Set in onCreate, so it is null before that runs.
     */
    private static App instance;
    private static PhoneConf phoneConf;
    /** The public storage root can be written; false: the app keeps its files in its private folders. */
    public static boolean writeSDCard = false;

    public String packName;
    /**
     * Stays "" when the manifest has no meta-data or no CHANNEL entry.
     */
    public String channel = "";
    public int versionCode;
    public boolean debug;
    /** The LY brand build (ApkUtil.isLY). */
    public boolean ly;
    public boolean isScreenVertical;
    /**
     * Set elsewhere. Tracker clears it when that activity is destroyed.
     */
    public Activity mainActivity;

    /**
     * Live activities in creation order, kept up to date by Tracker.
     */
    private final List<Activity> activities = new ArrayList<>();
    private Activity curAct;

    public static App get() {
        return instance;
    }

    public static PhoneConf getPhoneConf() {
        return phoneConf;
    }

    /** The running app's identity; its packName is the package name. */
    public static App getAppInfo() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run by the steps below can already reach App.get().
        instance = this;
        packName = getPackageName();
        try {
            // If the own package is not found, channel stays "" and debug and ly stay false.
            versionCode = getPackageManager().getPackageInfo(packName, 0).versionCode;
            ApplicationInfo info = getPackageManager().getApplicationInfo(packName, PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none.
            if (info.metaData != null) {
                channel = info.metaData.getString(META_CHANNEL, "");
                debug = info.metaData.getBoolean(META_DEBUG, false);
                ly = info.metaData.getBoolean(META_LY, false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Read once at start. It is not updated on rotation here.
        isScreenVertical = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Built from the metrics at start. PhoneConf takes the long side as 1920 units whatever
        // the orientation.
        phoneConf = new PhoneConf(getResources().getDisplayMetrics());
        writeSDCard = C.Path.init(this);
        // Once and the lifecycle tracker are set up before any plugin registers, so plugin
        // constructors can use them.
        Once.initialise(this);
        // Registered before any activity starts, so the tracker sees every activity.
        registerActivityLifecycleCallbacks(new Tracker());
        // Registration order is kept. The ad block below depends on it.
        PluginManager.get().register("Box", new PluginBox());
        PluginManager.get().register("PayView", new PluginPayView());
        PluginManager.get().register("MagicView", new PluginMagicView());
        PluginManager.get().register("Verify", new PluginVerify());
        // These two plugins get the App as their context.
        PluginManager.get().register("Account", new PluginAccount(this));
        PluginManager.get().register("ParentCenter", new PluginParentCenter(this));
        PluginManager.get().register("Timer", new PluginTimer());
        PluginManager.get().register("StartupView", new PluginStartupView());
        PluginManager.get().register("VideoOl", new PluginVideoOl());
        PluginManager.get().register("WeMedia", new PluginWeMedia());
        // Ad networks, then the ad manager (it preloads through them at once; it starts the IP
        // region, ad config, open-screen preload and own-ad lists)
        PluginManager.get().register("Gdt", new PluginGdt());
        PluginManager.get().register("BaiduMobAds", new PluginBaiduMobAds());
        PluginManager.get().register("ToutiaoAd", new PluginToutiaoAd());
        PluginManager.get().register("AdManager", new PluginAdManager());
    }

    /** The live activity whose toString() is the given key, else null. */
    public Activity getActivityByString(String key) {
        // Linear scan that returns the first activity whose toString() matches.
        for (Activity activity : activities) {
            if (activity.toString().equals(key)) {
                return activity;
            }
        }
        return null;
    }

    /** The resumed activity, or null. */
    public Activity getCurAct() {
        return curAct;
    }

    /** Screen size in pixels, measured on a 1920 x 900 design. */
    public static class PhoneConf {
        private final int width;
        private final int height;
        private final int heightUnit;
        private final int widthUnit;
        private final float unitSize;

        /**
         * A 1080 x 2340 screen gives heightUnit 2340, widthUnit 1080 and unitSize 2340 / 1920 =
         * 1.21875, in portrait and landscape alike.
         */
        PhoneConf(DisplayMetrics metrics) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            // Orientation does not matter: the long side is always the height unit.
            heightUnit = Math.max(width, height);
            widthUnit = Math.min(width, height);
            unitSize = heightUnit / 1920f;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /** Pixels of the 1920-unit (long) axis. */
        public int getHeightUnit() {
            return heightUnit;
        }

        /** Pixels of the 900-unit (short) axis. */
        public int getWidthUnit() {
            return widthUnit;
        }

        /** Pixels per design unit. */
        public float getUnitSize() {
            return unitSize;
        }

        /** Side margin kept free of a notch, in design units; the screens here have none. */
        public int getMarginLRUnit() {
            return 0;
        }
    }

    /**
     * Keeps activities, curAct and mainActivity in step with the activity lifecycle.
     */
    private class Tracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The last resumed activity wins.
            curAct = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared only if the paused activity is current, so a late pause of an older activity
            // does not clear the newer one.
            if (curAct == activity) {
                curAct = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removed here so destroyed activities no longer match in getActivityByString.
            activities.remove(activity);
            // For the same reason, mainActivity does not keep pointing at a destroyed activity.
            if (mainActivity == activity) {
                mainActivity = null;
            }
        }
    }
}
