/*
 * Exposes its fields through getters only. No constructor or setter here assigns them, so a new
 * instance returns null for the objects and 0 for versionCode.
 */
package com.jalnoren.bean;

import android.content.pm.ApplicationInfo;

/** An app of the pay-view list. */
public class AppInfoBean {
    /**
     * The platform's installed-app record; it stays null unless filled in from outside.
     */
    private ApplicationInfo applicationInfo;
    private String assetsImage;
    private String name;
    private String packageName;
    private String url;
    /**
     * An int, so it is 0 rather than null when no value was set.
     */
    private int versionCode;

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public String getAssetsImage() {
        return assetsImage;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
