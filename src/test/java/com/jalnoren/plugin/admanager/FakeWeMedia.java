package com.jalnoren.plugin.admanager;

import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugins.interfaces.IWeMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands for the own-ad system ("WeMedia"): records the tags it is handed ("local <tag>" for local
 * data) and the parent-centre ad requests.
 */
public class FakeWeMedia implements IWeMedia {
    /**
     * Entries are the bare slot tag for served data, "local " plus the tag for the local fallback,
     * and "parent centre ad" for that request.
     */
    public final List<String> handled = Collections.synchronizedList(new ArrayList<>());

    /**
     * Returns the registered instance so the test can read its list.
     */
    public static FakeWeMedia register() {
        FakeWeMedia weMedia = new FakeWeMedia();
        PluginManager.get().register("WeMedia", weMedia);
        return weMedia;
    }

    public String getLocalApkData(String slot) {
        return "";
    }

    public void handleLocalData(String tag) {
        handled.add("local " + tag);
    }

    public void onHandleData(DomesticDataBean data, String tag) {
        handled.add(tag);
    }

    /**
     * The remaining actions do nothing here.
     */
    public void openAdWebView(String type, String html, String url, String systemBrowser) {
    }

    public void requestParentCenterAd() {
        handled.add("parent centre ad");
    }

    public String getDataByType(String adType) {
        return "";
    }

    public String getWelcomeDataByCode(String adType) {
        return "";
    }

    public void openStartUpAd(String adType) {
    }

    public void dispatchReport(String adType, String updateTime, String showNums) {
    }

    public void reportBanner(String adType, String ident, String showNum, String updateTime) {
    }
}
