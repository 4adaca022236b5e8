/*
 * Describes a fallback ad as Strings with getters. localImagePath alone has a setter, so a device
 * path can be attached to the entry after it is built.
 */
package com.jalnoren.bean;

/** Fallback ad shipped with the app or the ad config. */
public class DefaultDataBean {
    private String appKey;
    private String appName;
    private String ident;
    /**
     * image and verticalImage are two separate picture fields, and nothing in this class chooses
     * between them.
     */
    private String image;
    private String localImagePath;
    private String openUrl;
    private String oppoAppKey;
    /**
     * showNum and updateTime are text and are not parsed here; each is null when the source left
     * it out.
     */
    private String showNum;
    private String updateTime;
    private String verticalImage;

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getIdent() {
        return ident;
    }

    public String getImage() {
        return image;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public String getShowNum() {
        return showNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVerticalImage() {
        return verticalImage;
    }
}
