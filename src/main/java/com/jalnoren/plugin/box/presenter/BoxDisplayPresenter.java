/*
 * Builds the rows of the box list from the data NewAppManager prepared. refresh resets the view,
 * loads icons, then applies a network-state value when the device is not on Wi-Fi. For the lists
 * page, the new-app, no-traffic and guess-you-like sources are loaded in that order, each filling
 * the first free row of up to three, and row types 3, 2 or 1 are chosen from which sources exist.
 * pageType 0 instead shows default icons in a vertical or horizontal layout. Every load ends by
 * reporting the resulting combination to analytics.
 */
package com.jalnoren.plugin.box.presenter;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.plugin.box.bean.IconViewBean;
import com.jalnoren.plugin.box.bean.NewAppBean;
import com.jalnoren.plugin.box.bean.ViewInfo;
import com.jalnoren.plugin.box.data.NewAppManager;
import com.jalnoren.plugin.box.view.BoxView;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.PathUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多精彩展示的扩展列表
 */
public class BoxDisplayPresenter {

    /**
     * 第一行图标列表
     */
    private List<IconViewBean>  primaryIcons;
    /**
     * 无流量安装列表 & 猜你喜欢
     */
    private List<IconViewBean>  secondaryIcons;
    /**
     * 第三行图标列表（猜你喜欢）
     */
    private List<IconViewBean>  tertiaryIcons;
    /**
     * 默认图标列表
     */
    private List<DefaultDataBean>        defaultData;
    /**
     * 控件信息
     */
    private ViewInfo            viewInfo;
    /**
     * 扩展列表view接口
     */
    private BoxView             view;
    /**
     * 展示页面类型
     */
    private int                 pageType;
    /**
     * 热销与新品是否存在
     */
    private boolean             hasFreshTrial;
    /**
     * 猜你喜欢是否存在
     */
    private boolean             hasGuessLike;
    /**
     * 0流量安装是否存在
     */
    private boolean             hasZeroTrafficInstall;

    /**
     * ViewInfo supplies the network-state values, the one-line size and the default icon limit
     * used below.
     */
    public BoxDisplayPresenter(BoxView view) {
        this.view = view;
        viewInfo = new ViewInfo();
    }

    /**
     * The view is reset before new rows are shown, and the network state is applied only after the
     * rows are loaded.
     */
    public void refresh() {
        view.reset();
        loadIcons();
        applyNetworkState();
    }

    /**
     * 根据不同网络状态展示不同
     */
    private void applyNetworkState() {
        // Wi-Fi shows no state; otherwise the mobile type picks the matching ViewInfo value, and
        // any other type uses stateNoWifi.
        if (NetUtil.isWiFiActive()) {
            return;
        }
        int state;
        if ("2G".equals(NetUtil.getNetworkType())) {
            state = viewInfo.state2G;
        } else if ("3G".equals(NetUtil.getNetworkType())) {
            state = viewInfo.state3G;
        } else if ("4G".equals(NetUtil.getNetworkType())) {
            state = viewInfo.state4G;
        } else {
            state = viewInfo.stateNoWifi;
        }
        view.showNetworkState(state);
    }

    /**
     * 加载扩展列表数据
     */
    private void loadIcons() {
        // Rows and flags are cleared first because the load methods only fill empty rows and never
        // clear them, so a previous refresh would otherwise carry over.
        primaryIcons = secondaryIcons = tertiaryIcons = null;
        hasFreshTrial = hasGuessLike = hasZeroTrafficInstall = false;
        // pageType is copied from NewAppManager, so it reflects the last hasDisplayableApps call;
        // the initial -1 selects the lists page.
        pageType = NewAppManager.getInstance().pageType;
        // 0 为默认页面
        if (pageType == 0) {
            loadDefaultIcons();
        } else {
            // Order is significant: new apps take the first row, no-traffic ads then take the
            // first free row, and guess-you-like ads take the first free row after those.
            loadFreshTrialIcons();
            loadZeroTrafficIcons();
            loadGuessIcons();
            displayIcons();
        }
        reportBoxEvent();
    }

    /**
     * 展示扩展列表
     * 行类型：3 抢鲜体验，2 0流量安装，1 猜你喜欢
     */
    private void displayIcons() {
        // A third row exists only when all three sources are present, so rows are typed 3, 2, 1 in
        // that order; with fewer rows the types come from the has-flags.
        if (tertiaryIcons != null && !tertiaryIcons.isEmpty()) {
            view.showFirstRow(primaryIcons, 3);
            view.showSecondRow(secondaryIcons, 2);
            view.showThirdRow(tertiaryIcons, 1);
        } else {
            if (secondaryIcons != null && !secondaryIcons.isEmpty()) {
                displaySecondaryGroups();
            } else {
                displayBasicIcons();
            }
        }
    }

    /**
     * 展示第一行广告icon
     */
    private void displayBasicIcons() {
        int type;
        // A single row takes the type of whichever source filled it, checking new apps first, then
        // guess-you-like, else no-traffic.
        if (hasFreshTrial) {
            type = 3;
        } else if (hasGuessLike) {
            type = 1;
        } else {
            type = 2;
        }
        view.showFirstRow(primaryIcons, type);
    }

    /**
     * 展示两行广告icon
     */
    private void displaySecondaryGroups() {
        int firstRowType = 3;
        int secondRowType = 1;
        // Two rows come from exactly two sources: without new apps they are no-traffic (2) then
        // guess-you-like (1); without guess-you-like they are new apps (3) then no-traffic (2);
        // otherwise 3 then 1.
        if (!hasFreshTrial || !hasGuessLike) {
            if (!hasFreshTrial) {
                firstRowType = 2;
            } else {
                secondRowType = 2;
            }
        }
        view.showFirstRow(primaryIcons, firstRowType);
        view.showSecondRow(secondaryIcons, secondRowType);
    }

    private void loadFreshTrialIcons() {
        // New apps are used only when online, matching hasDisplayableApps, which counts them only
        // online. At most four are shown; for example six apps give the sublist of indices 0 to 3.
        List<NewAppBean> newApps =NewAppManager.getInstance().newApps;
        if (!NetUtil.isNetActive()){
            return;
        }
        if (newApps == null || newApps.isEmpty()) {
            return;
        }
        List<NewAppBean> shownApps = newApps;
        if (newApps.size() >= 4) {
            shownApps = newApps.subList(0, 4);
        }
        List<IconViewBean> icons = new ArrayList<>();
        for (NewAppBean bean : shownApps) {
            IconViewBean iconViewBean = new IconViewBean();
            iconViewBean.setAppKey(bean.getAppKey());
            iconViewBean.setOppoAppKey(bean.getOppoAppKey());
            iconViewBean.setAppName(bean.getAppName());

            // The icon path is derived from the app key through ApkUtil.dealPackageName and
            // PathUtil.getIconPath.
            iconViewBean.setIconPath(PathUtil.getIconPath(ApkUtil.dealPackageName(bean.getAppKey())));
            icons.add(iconViewBean);
        }
        primaryIcons = icons;
        hasFreshTrial = true;
    }

    /**
     * 从本地数据读取猜你喜欢和待解锁
     */
    private void loadGuessIcons() {
        // Guess-you-like and to-unlock ads share one row with guess-you-like first, and
        // hasGuessLike is set even when only to-unlock ads exist.
        List<IconViewBean> icons = new ArrayList<>();
        appendIcons(icons, NewAppManager.getInstance().enjoyAds);
        appendIcons(icons,NewAppManager.getInstance().unopenedAds);
        if (icons.isEmpty()) {
            return;
        }
        hasGuessLike = true;
        if (primaryIcons != null && !primaryIcons.isEmpty()) {
            if (secondaryIcons == null || secondaryIcons.isEmpty()) {
                secondaryIcons = icons;
            } else {
                tertiaryIcons = icons;
            }
        } else {
            primaryIcons = icons;
        }
    }

    private void loadZeroTrafficIcons() {
        List<ADMediaBean> zeroTrafficAds =NewAppManager.getInstance().uninstallAds;

        if (zeroTrafficAds == null || zeroTrafficAds.isEmpty()) {
            return;
        }
        List<IconViewBean> icons = new ArrayList<>();
        appendIcons(icons,zeroTrafficAds);

        hasZeroTrafficInstall = true;
        // No-traffic ads go to the second row only when new apps already fill the first; otherwise
        // they become the first row.
        if (primaryIcons != null && primaryIcons.size() > 0) {
            secondaryIcons = icons;
        } else {
            primaryIcons = icons;
        }
    }
    /**
     * Null entries are skipped, and only the app key and a derived icon path are copied, so unlike
     * new-app icons these carry no app name or second key.
     */
    private void appendIcons(List<IconViewBean> adIcons, List<ADMediaBean> localAdIcons) {
        if (localAdIcons != null && !localAdIcons.isEmpty()) {
            for (ADMediaBean adMediaBean : localAdIcons) {
                if (adMediaBean == null) {
                    continue;
                }
                IconViewBean adIcon = new IconViewBean();
                adIcon.setAppKey(adMediaBean.getAppKey());
                adIcon.setIconPath(PathUtil.getIconPath(ApkUtil.dealPackageName(adMediaBean.getAppKey())));
                adIcons.add(adIcon);
            }
        }
    }

    /**
     * 默认图标展示
     */
    private void loadDefaultIcons() {
        // The default list is cut to at most viewInfo.defaultSize entries; for example 10 entries
        // with a limit of 8 keep the first 8. Each entry's image field is used directly as the
        // icon path.
        String defaultDataJson = AdManagerPao.getWelReDefaultData();
        defaultData = new Gson().fromJson(defaultDataJson, new TypeToken<List<DefaultDataBean>>() {
        }.getType());
        if (null != defaultData && defaultData.size() > 0) {
            int allowSize = getDefaultDisplayCount();
            defaultData = defaultData.subList(0, allowSize);
        }
        primaryIcons = new ArrayList<>();
        for (DefaultDataBean bean : defaultData) {
            IconViewBean iconViewBean = new IconViewBean();
            iconViewBean.setAppKey(bean.getAppKey());

            iconViewBean.setIconPath(bean.getImage());

            iconViewBean.setOppoAppKey(bean.getOppoAppKey());
            iconViewBean.setAppName(bean.getAppName());

            primaryIcons.add(iconViewBean);
        }
        if (App.get().isScreenVertical) {
            view.showDefaultVertical(primaryIcons);
        } else {
            view.showDefaultHorizontal(primaryIcons);
        }
    }

    /**
     * Returns the smaller of the list size and viewInfo.defaultSize.
     */
    private int getDefaultDisplayCount() {
        return defaultData.size() >= viewInfo.defaultSize ? viewInfo.defaultSize : defaultData.size();
    }


    /**
     * 上报扩展列表类型
     */
    private void reportBoxEvent() {
        String network;
        // Any state where isUseTraffic is false is reported under the no-network label.
        if (NetUtil.isUseTraffic()) {
            network = "数据网络";
        } else {
            network = "无网络";
        }

        String type;
        // One combination label is chosen from the three has-flags and sent with the network
        // label. New apps alone, or with just one other source, send only that event.
        // Guess-you-like only, no-traffic only, and the last two branches also record the separate
        // analytics events.
        if (pageType == 0) {
            type = "默认页面";
            AiolosAnalytics.get().recordEvent("670b8a03-d8f3-4f96-831c-20688e84dc0d");
        } else {
            //仅猜你喜欢
            if (hasGuessLike && !hasFreshTrial && !hasZeroTrafficInstall) {
                type = "仅猜你喜欢";
                AiolosAnalytics.get().recordEvent("9bc9d127-5882-41a7-9e54-b4f78b10eaf3");
            }

            //仅0流量安装
            else if (hasZeroTrafficInstall && !hasFreshTrial && !hasGuessLike) {
                type = "仅0流量安装";
                AiolosAnalytics.get().recordEvent("e6b54e3c-56c0-49b3-b8cc-0179e7900038");
            }
            //仅抢鲜体验
            else if (hasFreshTrial && !hasZeroTrafficInstall && !hasGuessLike) {
                type = "仅抢鲜体验";
            }
            //抢鲜体验 和猜你喜欢
            else if (hasFreshTrial && hasGuessLike && !hasZeroTrafficInstall) {
                type = "抢鲜体验和猜你喜欢";
            }
            //抢鲜体验 和0流量安装
            else if (hasFreshTrial && !hasGuessLike) {
                // Reaching this branch, new apps are present without guess-you-like, and new apps
                // alone was already ruled out, so no-traffic ads are present.
                type = "抢鲜体验和0流量安装";
            }
            //猜你喜欢和0流量安装
            else if (hasGuessLike && !hasFreshTrial) {
                type = "猜你喜欢和0流量安装";
                AiolosAnalytics.get().recordEvent("9bc9d127-5882-41a7-9e54-b4f78b10eaf3");
                AiolosAnalytics.get().recordEvent("e6b54e3c-56c0-49b3-b8cc-0179e7900038");
            } else {
                type = "抢鲜体验和猜你喜欢和0流量安装";
                AiolosAnalytics.get().recordEvent("9bc9d127-5882-41a7-9e54-b4f78b10eaf3");
                AiolosAnalytics.get().recordEvent("e6b54e3c-56c0-49b3-b8cc-0179e7900038");
            }
        }
        UmengAnalytics.get().sendEventWithMap("9A165100D7BBF450A48BCA9BF3A2B5AD", network, type);
    }

    public int getOneLineSize() {
        return viewInfo.oneLineSize;
    }
}
