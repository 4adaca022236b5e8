/*
 * Holds one icon-library entry as three read-only Strings: the app key, its logo and its update
 * time, each null until filled.
 */
package com.jalnoren.bean;

/** One entry of the icon library. */
public class IconBean {
    private String appKey;
    private String logo;
    private String updatetime;

    public String getAppKey() {
        return appKey;
    }

    public String getLogo() {
        return logo;
    }

    public String getUpdatetime() {
        return updatetime;
    }
}
