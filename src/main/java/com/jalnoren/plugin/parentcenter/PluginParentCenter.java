package com.jalnoren.plugin.parentcenter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jalnoren.app.App;
import com.jalnoren.plugin.parentcenter.manager.AbilityReportManager;
import com.jalnoren.plugin.parentcenter.manager.EyecareOverlay;
import com.jalnoren.plugin.timer.usage.UseTimeMonitor;

/**
 * Entry object of the parent-centre plugin, registered as "ParentCenter". Follows the main screen
 * (App.mainActivity): on resume the eye-care overlay, use timing and the ability hooks (enter,
 * resume) start and the delayed upload is called off; on pause they stop and the delayed upload is
 * set (a game may be starting); when the main screen goes, the exit hook uploads.
 */
public class PluginParentCenter implements Application.ActivityLifecycleCallbacks {
    public static final String ACTION_PARENT_CENTER = "com.jalnoren.action.PARENT_CENTER";

    public PluginParentCenter(App app) {
        // Each instance registers itself, so a second instance would run every hook twice.
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Identity check: every other activity, this plugin's ParentCenterActivity included, is
     * ignored.
     */
    private static boolean isMain(Activity activity) {
        return activity == App.get().mainActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isMain(activity)) {
            // Stopped first, so the delayed upload set by the last pause is called off before the
            // enter and resume hooks run.
            AbilityReportManager.INSTANCE.stopTimer();
            AbilityReportManager.INSTANCE.onEnter();
            AbilityReportManager.INSTANCE.onResume();
            EyecareOverlay.INSTANCE.show();
            UseTimeMonitor.INSTANCE.startTiming();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isMain(activity)) {
            EyecareOverlay.INSTANCE.cancel();
            UseTimeMonitor.INSTANCE.pauseTiming();
            // Set after timing has paused; onActivityResumed of the main screen calls it off.
            AbilityReportManager.INSTANCE.startTimer();
        }
    }

    /**
     * Checks the type rather than the identity, because mainActivity is already null by now.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        // App's own tracker, registered first, has already cleared mainActivity.
        if (App.get().mainActivity == null && activity instanceof com.jalnoren.app.MainActivity) {
            AbilityReportManager.INSTANCE.stopTimer();
            AbilityReportManager.INSTANCE.onExit();
            EyecareOverlay.INSTANCE.setOverlayView(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
