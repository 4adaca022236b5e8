/*
 * Preloads, checks and shows open-screen ads through platform plugins found by advertiser type.
 * preload maps the config's advertiser type to a platform name, looks up the plugin and posts
 * preloadOpenScreen through UIUtil. It passes this singleton as the callback, so request and error
 * events from the plugin return to onRequest and onError for reporting. isReady and showOpenScreen
 * resolve the plugin the same way at call time and do nothing when it is missing.
 */
package com.jalnoren.plugin.admanager.config;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.admanager.report.AdEventReporter;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.UIUtil;

import org.jetbrains.annotations.NotNull;

public class OpenScreenPreloader implements IPreloadOpenScreenCallback {


    @Override
    public void onRequest(@NonNull String platform) {
        //开屏数据请求
        LogUtil.ad("openScreen onRequest:" + platform, 2);
        // Each request the plugin signals is forwarded as one event keyed by platform.
        AdEventReporter.reportUmengAndAiolos(platform);

    }

    @Override
    public void onError(@NotNull String platform, @NotNull String errorMsg) {
        //上报错误
        LogUtil.ad("openScreen onError:" + platform + "_" + errorMsg, 2);
        // Errors are reported with both the platform and the plugin's message.
        AdEventReporter.reportChannelEvent(platform, errorMsg);
    }

    private static class InstanceHolder {
        private static final OpenScreenPreloader INSTANCE = new OpenScreenPreloader();
    }

    private OpenScreenPreloader() {
    }

    public static OpenScreenPreloader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void preload(final AdConfigItemBean config) {
        if (config == null) {
            return;
        }
        //预加载广告
        LogUtil.ad("open screen preload:" + config.getAdvertiserType() + " " + config.getAdFormat(), 1);
        String platformName = AdPlatformMapper.toPlatformName(config.getAdvertiserType());
        IOpenScreen preloadScreen = null;
        try {
            // Lookup exceptions are swallowed, so a failed lookup and an absent plugin both end in
            // the log line below.
            preloadScreen = (IOpenScreen) PluginUtil.INSTANCE.getPluginWithoutCheck(platformName);
        } catch (Exception e) {

        }
        if (preloadScreen == null) {
            LogUtil.ad("openscreen preload error:" + platformName + " null", 1);
            return;
        }

        // A final copy is needed because preloadScreen is reassigned and so cannot be captured by
        // the anonymous Runnable.
        final IOpenScreen finalAdPlugin = preloadScreen;
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                finalAdPlugin.preloadOpenScreen(config, OpenScreenPreloader.this);
            }
        });
    }


    public boolean isReady(String format) {
        //开屏广告是否可用
        String advertiser = AdPlatformMapper.toPlatformName(format);
        // Uses getPlugin, not the unchecked lookup used by preload; no plugin counts as not ready.
        IOpenScreen adPlugin = (IOpenScreen) PluginUtil.INSTANCE.getPlugin(advertiser);
        if (adPlugin == null) {
            return false;
        }
        return adPlugin.isOpenScreenReady();
    }

    public void showOpenScreen(String format, ViewGroup container, IShowOpenScreenCallback callback) {
        //展示开屏广告
        String advertiser = AdPlatformMapper.toPlatformName(format);
        IOpenScreen adPlugin = (IOpenScreen) PluginUtil.INSTANCE.getPlugin(advertiser);
        // With no plugin nothing is shown and the callback is not invoked.
        if (adPlugin != null) {
            adPlugin.showOpenScreen(container, callback);
        }
    }
}
