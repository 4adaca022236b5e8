/*
 * Carries one box icon as plain mutable fields. BoxIconAdapter decodes iconPath, falling back to a
 * bundled asset of that name, labels the cell with appName, and passes the whole bean to
 * NewAppManager to choose the key used for install and download checks.
 */
package com.jalnoren.plugin.box.bean;

/**
 * One icon of the box page: the app, its name and the local icon file.
 */
public class IconViewBean {
    private String appKey;
    private String oppoAppKey;
    private String appName;
    private String iconPath;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public void setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
