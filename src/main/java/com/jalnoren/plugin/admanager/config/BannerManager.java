/*
 * Chooses, displays and tears down banner ads that platform plugins supply, one per activity, and
 * tracks how long users stay away after leaving the app through a banner. pickBanner and
 * pickOpenScreen filter ad configs by asking each platform plugin whether it can serve them.
 * showBanner then builds the ad view and wraps it with close buttons in an inflated container
 * added on top of the activity content. A banner callback created for each activity later shows or
 * hides those buttons and writes show records. onResume and onPause forward lifecycle events to
 * the cached banner and report the away time recorded by onLeaveApp.
 */
package com.jalnoren.plugin.admanager.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.base.BaseBanner;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.plugin.admanager.R;
import com.jalnoren.plugin.admanager.report.AdEventReporter;
import com.jalnoren.plugin.admanager.report.BannerLayoutParams;
import com.jalnoren.plugin.admanager.report.BannerSettings;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.plugins.pao.PayPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.AnalysisStrUitl;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PayUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton. Every entry point goes through getInstance, and all state below is
 * shared across activities.
 */
public class BannerManager {
    /**
     * Banner holders keyed by activity name. One entry is stored per activity, and showBanner
     * refuses to add a second while an entry exists.
     */
    private Map<String, BannerView> pluginCache = new HashMap<>();
    /**
     * Epoch seconds at which a banner sent the user out of the app. -1 means no pending away time
     * to report.
     */
    private long showStartTime = -1;
    /**
     * Platform tag of the banner that caused the last leave. It is paired with showStartTime and
     * cleared with it.
     */
    private String leaveAppName = null;
    /**
     * In-memory show counter. It starts at 0 each process and is persisted only as a string
     * snapshot by saveShowRecord.
     */
    private int showCount = 0;

    private BannerManager() {
    }

    /**
     * 返回list中第一个可用的banner广告配置
     */
    public AdConfigItemBean pickBanner(List<AdConfigItemBean> list) {

        if (list == null) {
            LogUtil.ad("ad list null", 1);
            return null;
        }
        // Returns the first non-null item whose platform plugin exists and accepts it. For
        // example, with [null, A, B] where A's plugin rejects and B's accepts, the result is B.
        for (AdConfigItemBean item : list) {
            if (item != null) {
                String name = AdPlatformMapper.toPlatformName(item.getAdvertiserType());
                IBanner plugin = null;
                try {
                    // Any lookup failure, including a plugin that is not an IBanner and so throws
                    // ClassCastException, is swallowed and leaves plugin null, so that item is
                    // skipped.
                    plugin = (IBanner) PluginUtil.INSTANCE.getPluginWithoutCheck(name);
                } catch (Exception e) {
                }
                if (plugin != null && plugin.checkBanner(item)) {
                    return item;
                }
            }
        }
        // Reached for an empty list too, logging a size of 0 before returning null.
        LogUtil.ad("banner 无对应广告:" + list.size(), 1);
        return null;
    }

    /**
     * 返回list中第一个可用的开屏广告配置
     */
    public AdConfigItemBean pickOpenScreen(List<AdConfigItemBean> list) {
        if (list == null) {
            LogUtil.ad("ad list null", 1);
            return null;
        }
        // Same first-match rule as pickBanner, but it checks the plugin through
        // IOpenScreen.checkOpenScreen.
        for (AdConfigItemBean item : list) {
            if (item != null) {
                String name = AdPlatformMapper.toPlatformName(item.getAdvertiserType());
                IOpenScreen plugin = null;
                try {
                    plugin = (IOpenScreen) PluginUtil.INSTANCE.getPluginWithoutCheck(name);
                } catch (Exception e) {
                }
                if (plugin != null && plugin.checkOpenScreen(item)) {
                    return item;
                }
            }
        }
        LogUtil.ad("开屏 无对应广告:" + list.size(), 1);
        return null;
    }

    /**
     * 获取单例
     */
    public static BannerManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the class initializer creates the instance lazily on first getInstance call
     * and exactly once.
     */
    private static final class InstanceHolder {
        private static final BannerManager instance = new BannerManager();
    }

    public void onResume(String activityName) {
        // Lifecycle forwarding only applies when this activity has a cached banner that is a
        // BaseBanner. Ad views of other types leave banner null.
        if (pluginCache != null && pluginCache.size() > 0) {
            BannerView bannerView = pluginCache.get(activityName);
            if (bannerView != null && bannerView.banner != null) {
                bannerView.banner.onResume();
            }
        }
        //计算停留时间
        if (showStartTime <= 0) {
            return;
        }
        // Away time in whole seconds. Leaving at 1000 s and resuming at 1045 s gives 45, which is
        // formatted for analytics.
        long seconds = System.currentTimeMillis() / 1000 - showStartTime;
        // A return within the same second yields 0 and sends nothing, but the state below is still
        // reset.
        if (seconds > 0) {
            String duration = AnalysisStrUitl.getDuration4Analytics(seconds);
            if (!TextUtils.isEmpty(duration) && !TextUtils.isEmpty(leaveAppName)) {
                UmengAnalytics.get().sendEventWithMap("F322432A3C275B6CAC776F1409947B36", leaveAppName, duration, true);
            }
        }
        // Resetting ensures each leave is reported at most once, on the first resume after it.
        showStartTime = -1;
        leaveAppName = null;
    }

    public void onPause(String activityName) {
        if (pluginCache != null && pluginCache.size() > 0) {
            BannerView bannerView = pluginCache.get(activityName);
            if (bannerView != null && bannerView.banner != null) {
                bannerView.banner.onPause();
            }
        }

    }

    public void closeBanner(final String activityName) {
        final Activity activity = App.get().getActivityByString(activityName);
        if (activity == null) {
            return;
        }
        // 放到主线程中处理
        final BannerView removedView = pluginCache.remove(activity.toString());
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                hideButtons(activityName);
                if (removedView == null || removedView.container == null) {
                    return;
                }
                removedView.container.setVisibility(View.GONE);
                removedView.container.removeAllViews();
                removedView.container.destroyDrawingCache();
            }
        });
    }

    public void removeAllBanners() {

        // Runs on the current activity's UI thread. It hides and empties every cached container,
        // then clears the cache so later showBanner calls rebuild from scratch.
        App.get().getCurAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pluginCache.size() > 0) {
                    for (BannerView bannerView : pluginCache.values()) {
                        if (bannerView != null) {
                            // Container is non-null here because addBannerView sets it before
                            // caching the holder.
                            bannerView.container.setVisibility(View.GONE);
                            bannerView.container.removeAllViews();
                            bannerView.container.destroyDrawingCache();
                        }
                    }
                    pluginCache.clear();
                }
            }
        });
    }


    public void showBanner(AdConfigItemBean banner, int orientation,
                           final String activityName) {
        if (null == banner) {
            LogUtil.ad("banner show error:data error", 1);
            AdEventReporter.reportUmengOnly("展示异常(数据异常)");
            return;
        }
        // The orientation is stored on the config before plugins see it, so the platform view can
        // adapt to it.
        banner.setOrientation(orientation);
        LogUtil.ad("banner show:" + banner.getAdvertiserType() + " " + banner.getAdFormat(), 1);
        BannerView bannerView = pluginCache.get(activityName);
        // Only the first show per activity builds a view. Repeat calls are logged and ignored
        // until closeBanner or removeAllBanners drops the entry.
        if (bannerView == null) {
            addBannerView(banner, orientation, activityName);
        } else {
            LogUtil.ad("banner show error:added", 1);
        }
    }

    private void addBannerView(AdConfigItemBean data, int orientation, final String activityName) {
        Activity activity = App.get().getActivityByString(activityName);
        if (activity == null) {
            LogUtil.ad("banner show error:activity error", 1);
            AdEventReporter.reportUmengOnly("展示异常(activity error)");
            return;
        }
        BannerView bannerView = new BannerView();
        // The ad view is built before inflating the wrapper, so a failed plugin leaves nothing
        // added to the activity and nothing cached.
        View adView = createBannerView(data, activityName);
        if (adView == null) {
            LogUtil.ad("banner show error:adview is Empty", 1);
            return;
        }
        // Only BaseBanner views get lifecycle forwarding and the activity name. Other views are
        // shown but never receive onResume or onPause.
        if (adView instanceof BaseBanner) {
            bannerView.banner = (BaseBanner) adView;
            bannerView.banner.setActivityName(activityName);
        }
        // Wrapper inflated with the application context. The ad goes into the content frame, the
        // generic close icon comes from the layout, and the paid-removal button goes into its own
        // frame.
        bannerView.container = (RelativeLayout) View.inflate(App.get(), R.layout.view_banner, null);
        // 广告内容
        FrameLayout content = bannerView.container.findViewById(R.id.admanager_fl_content);
        content.addView(adView);
        // 通用关闭xx
        bannerView.closeView = createCloseButton(bannerView.container, activityName);
        // 去广告订阅的x
        bannerView.vipCloseView = createVipCloseButton(bannerView.container, orientation, activity);
        bannerView.container.bringToFront();
        // 显示位置
        int gravity = getBannerGravity(orientation);

        // Attaches the wrapper over the existing content at the computed gravity. Caching
        // afterwards means the callbacks can find the buttons only once this step completes.
        activity.addContentView(bannerView.container, BannerLayoutParams.of(gravity));
        pluginCache.put(activityName, bannerView);

        AdEventReporter.reportUmengOnly("展示调用成功");
    }

    /**
     * 创建BannerView
     */
    private View createBannerView(AdConfigItemBean data, final String activityName) {
        String name = AdPlatformMapper.toPlatformName(data.getAdvertiserType());
        IBanner plugin = null;
        try {
            plugin = (IBanner) PluginUtil.INSTANCE.getPluginWithoutCheck(name);
        } catch (Exception e) {
            LogUtil.ad("banner show error: plugin error(" + name + ")", 1);
        }

        if (plugin == null) {
            LogUtil.ad("banner show error:" + name + "=" + data.getAdvertiserType(), 1);
            AdEventReporter.reportUmengOnly("展示异常(" + name + "=" + data.getAdvertiserType() + ")");
            return null;
        }
        // The callback is bound to the activity name, so exposure or dismissal events from this
        // plugin toggle the buttons of this activity's banner.
        View adView = plugin.createBannerView(data, createBannerCallback(activityName));
        if (adView == null) {
            LogUtil.ad("banner can't create:" + name, 1);
            AdEventReporter.reportUmengOnly("创建失败(" + name + "=" + data.getAdvertiserType() + ")");
            return null;
        }
        return adView;
    }

    /**
     * 创建去广告X
     */
    private TextView createVipCloseButton(ViewGroup parent, int orientation, Activity activity) {
        // The paid-removal button is created only when a pay plugin is present and payment is
        // switched on. Otherwise it returns null, and showButtons and hideButtons skip it.
        FrameLayout container = parent.findViewById(R.id.admanager_fl_vip_close);

        TextView view = null;
        if (!PayPao.hasPayPlugin()) {
            LogUtil.ad("no show close button:no pay plugin", 1);
        } else if (!PayUtil.INSTANCE.isPayOpen()) {
            LogUtil.ad("no show close button: switch off", 1);
        } else {
            view = createCloseAdView(orientation, activity);
        }
        if (view != null) {
            container.addView(view);
        }
        return view;
    }

    private View createCloseButton(ViewGroup parent, final String activityName) {
        // When enabled, it reuses the close icon already in the inflated layout instead of
        // creating one. A click reports the event and then closes this activity's banner.
        if (BannerSettings.isCloseButtonEnabled()) {
            View view = parent.findViewById(R.id.admanager_iv_close);
            LogUtil.ad("banner关闭按钮:开启", 1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengAnalytics.get().sendEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "click");
                    AiolosAnalytics.get().recordEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "click");
                    closeBanner(activityName);
                }
            });
            return view;
        } else {
            LogUtil.ad("banner关闭按钮:关闭", 1);
        }
        return null;
    }

    /**
     * Maps Configuration orientation to a gravity. Landscape always uses TABLET_GRAVITY, portrait
     * picks by device type, and any other value uses the app's current screen state.
     */
    private int getBannerGravity(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return getLandscapeGravity();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return getPortraitGravity();
        } else {
            return getDefaultGravity();
        }
    }

    private int getDefaultGravity() {
        return App.get().isScreenVertical ? getPortraitGravity() : getLandscapeGravity();
    }

    private int getPortraitGravity() {
        return UIUtil.isTablet() ? BannerLayoutParams.TABLET_GRAVITY : BannerLayoutParams.PHONE_GRAVITY;
    }

    private int getLandscapeGravity() {
        return BannerLayoutParams.TABLET_GRAVITY;
    }

    private TextView createCloseAdView(final int orientation, final Activity activity) {
        // Reuses an existing paid-removal button if one is cached under activity.toString().
        BannerView bannerView = pluginCache.get(activity.toString());
        if (bannerView != null && bannerView.vipCloseView != null) {
            return bannerView.vipCloseView;
        }

        TextView view = new TextView(activity);
        // Starts hidden. showButtons makes it visible once the banner reports exposure or
        // creation.
        view.setVisibility(View.GONE);

        // 小X的尺寸
        int h = UIUtil.dip2Px(50);
        int w = UIUtil.dip2Px(59);
        UIUtil.drawBackgroundWithId(view, R.mipmap.ic_close_ad);
        int marginLeft = UIUtil.dip2Px(4);
        if (isLandscape(orientation) && !UIUtil.isTablet()) {
            w = UIUtil.dip2Px(43);
            UIUtil.drawBackgroundWithId(view, R.mipmap.ic_close_ad_v);
            marginLeft = 0;
        }

        FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(w, h);
        parameter.setMargins(marginLeft, 0, 0, 0);
        view.setLayoutParams(parameter);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalytics.get().sendEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮点击");
                AiolosAnalytics.get().recordEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮点击");
                // A click opens the verify/pay flow with the orientation the banner was shown in.
                VerifyPao.showVerify(7, 8410, "付费去广告", orientation);
            }
        });

        return view;
    }

    /**
     * 0 is Configuration.ORIENTATION_UNDEFINED, which falls back to the app's current screen
     * state. 2 is ORIENTATION_LANDSCAPE, and anything else counts as not landscape.
     */
    private boolean isLandscape(int orientation) {
        if (orientation == 0) {
            return !App.get().isScreenVertical;
        } else if (orientation == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 生成banner回调
     */
    private IBannerCallback createBannerCallback(final String activityName) {
        return new IBannerCallback() {
            @Override
            public void onError(String platformTag, String error) {
                LogUtil.ad("banner onError:" + platformTag + " = " + error, 2);
                UmengAnalytics.get().sendEventWithMap("5AF0FDAD6B662F83584E89791B391B4C", platformTag, error, true);

                AdEventReporter.reportBannerStatus(platformTag, error);
            }

            @Override
            public void onClick(String platformTag) {
                LogUtil.ad("banner onClick:" + platformTag, 2);
                UmengAnalytics.get().sendEvent("473265EA7578AE86D5C4102D9DFB5473", platformTag, true);
            }

            @Override
            public void onDismiss(String platformTag) {
                LogUtil.ad("banner onDismiss:" + platformTag, 2);
                // A dismissed banner hides both close buttons but keeps its container cached, so
                // showBanner will still treat it as added.
                hideButtons(activityName);
            }

            @Override
            public void onErrorDG(String platformTag) {
                LogUtil.ad("banner onError: dg = " + platformTag, 2);
            }

            @Override
            public void onExposureDG() {
                LogUtil.ad("banner onExposureDG", 2);
                // Shows the buttons without recording analytics or a show record.
                showButtons(activityName);
            }

            @Override
            public void onExposure(String platformTag) {
                LogUtil.ad("banner onExposure:" + platformTag + ";" + activityName, 2);
                UmengAnalytics.get().sendEvent("3926B044BE827306583B48073651E7A4", platformTag, true);
                AdEventReporter.reportBannerShow(platformTag);
                showButtons(activityName);
                // onExposure and onCreate both call saveShowRecord, so a platform that fires both
                // for one banner increments showCount twice.
                saveShowRecord(platformTag);
            }

            @Override
            public void onCreate(String platformTag) {
                LogUtil.ad("banner onCreate:" + platformTag, 2);
                UmengAnalytics.get().sendEvent("B40747BD4C6A494184D36EA01965ECBC", platformTag, true);
                saveShowRecord(platformTag);
                showButtons(activityName);
                AdEventReporter.reportBannerShow(platformTag);
            }

            @Override
            public void onLeaveApp(String platformTag) {
                LogUtil.ad("banner onLeaveApp:" + platformTag, 2);
                UmengAnalytics.get().sendEvent("2F69297A5EB448D6098785C5E3B21EEE", platformTag, true);
                // Starts the away-time clock read by onResume. A later leave overwrites an
                // unreported earlier one.
                showStartTime = System.currentTimeMillis() / 1000;
                leaveAppName = platformTag;
            }

            @Override
            public void onRequest(String platformTag) {
                UmengAnalytics.get().sendEvent("D7FE6AF07740AD3C39DAC493D2860B8B", platformTag, true);
            }
        };
    }

    private void saveShowRecord(String platformTag) {
        // Persisted values are overwritten on each show: the running count as a string and the tag
        // of the latest platform.
        showCount += 1;
        SpUtil.putString("SDK_BANNER_SHOW_TIME", showCount + "");
        SpUtil.putString("SDK_BANNER_SHOW_NAME", platformTag);
    }

    private void showButtons(String activityName) {
        Activity activity = App.get().getActivityByString(activityName);
        if (activity == null) {
            return;
        }
        // Button lookups use activity.toString() as the cache key. Both buttons are shown only if
        // the holder is found there.
        BannerView bannerView = pluginCache.get(activity.toString());
        if (bannerView == null) {
            return;
        }
        if (bannerView.closeView != null) {
            UmengAnalytics.get().sendEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "show");
            AiolosAnalytics.get().recordEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "show");
            bannerView.closeView.setVisibility(View.VISIBLE);
        }
        if (bannerView.vipCloseView != null) {
            UmengAnalytics.get().sendEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮曝光");
            AiolosAnalytics.get().recordEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮曝光");
            bannerView.vipCloseView.setVisibility(View.VISIBLE);
        }
    }


    private void hideButtons(String activityName) {
        Activity activity = App.get().getActivityByString(activityName);
        if (activity == null) {
            return;
        }
        // Mirrors showButtons: it hides whichever of the two buttons exists and does nothing when
        // the activity or holder is not found.
        BannerView bannerView = pluginCache.get(activity.toString());
        if (bannerView == null) {
            return;
        }
        if (bannerView.closeView != null) {
            bannerView.closeView.setVisibility(View.GONE);
        }
        if (bannerView.vipCloseView != null) {
            bannerView.vipCloseView.setVisibility(View.GONE);
        }
    }


    /**
     * Per-activity holder for the wrapper, the optional BaseBanner for lifecycle calls, and the
     * two close buttons. Either button may be null when disabled.
     */
    class BannerView {
        RelativeLayout container;
        BaseBanner banner;
        View closeView;
        // 去广告订阅按钮
        TextView vipCloseView;
    }

}
