/*
 * Holds one media ad as plain strings filled through setters, with getters only for adType and
 * appKey. Since every field is a String, sizes, counts and flags such as imageHeight, showNum or
 * isSystemBrowser keep whatever text they were given and are never parsed or checked here.
 */
package com.jalnoren.bean;

/** Flat media-ad record handed to hosts and views: an ad entry plus its local file paths. */
public class ADMediaBean {
    /**
     * adType and appKey are the only fields that code outside this class can read through
     * accessors.
     */
    private String adType;
    private String appKey;
    private String adID;
    private String appImagePath;
    private String appLink;
    private String appName;
    private String appSize;
    private String ident;
    /**
     * imageHeight and imageWidth are stored as text, so any code that sizes a view from them must
     * parse them, and a null or non-numeric value reaches that code unchanged.
     */
    private String imageHeight;
    private String imageWidth;
    private String iqyId;
    /**
     * isSystemBrowser is a String rather than a boolean, and no default or allowed value is
     * applied here.
     */
    private String isSystemBrowser;
    /**
     * localApkPath and localImagePath are paths on the device, next to the ad fields that share
     * their names with AdDetailBean.
     */
    private String localApkPath;
    private String localImagePath;
    private String mediaAge;
    private String mediaType;
    private String openType;
    private String showMark;
    private String showNum;
    private String tag;
    private String updateTime;
    /**
     * vertiserId keeps the same field name as AdDetailBean.vertiserId, so renaming one breaks any
     * code or serialiser that maps the two beans by name.
     */
    private String vertiserId;
    private String video;
    private String videoTime;
    private String videoType;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public void setAppImagePath(String appImagePath) {
        this.appImagePath = appImagePath;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setIqyId(String iqyId) {
        this.iqyId = iqyId;
    }

    public void setIsSystemBrowser(String isSystemBrowser) {
        this.isSystemBrowser = isSystemBrowser;
    }

    public void setLocalApkPath(String localApkPath) {
        this.localApkPath = localApkPath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public void setMediaAge(String mediaAge) {
        this.mediaAge = mediaAge;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setShowMark(String showMark) {
        this.showMark = showMark;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVertiserId(String vertiserId) {
        this.vertiserId = vertiserId;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
