/*
 * Mirrors one server ad entry, mostly as read-only Strings, so numbers, flags and times stay as
 * text. mvMaterialList holds the entry's mv materials and regionList its region filters. Only
 * adType, localImagePath and zipName have setters, so these are the only fields that code outside
 * this class can change after the entry is built.
 */
package com.jalnoren.bean;

import java.util.List;

/** One ad entry of the server's ad lists. */
public class AdDetailBean {
    private String adType;
    /**
     * adZip and zipName are separate fields: adZip has only a getter and zipName only a setter.
     */
    private String adZip;
    private String appKey;
    private String appName;
    private String appSize;
    private String dlNetType;
    /**
     * endTime and startTime are text, so any comparison with the clock must parse them first, and
     * a null value passes through the getters unchanged.
     */
    private String endTime;
    private String id;
    private String ident;
    private String image;
    private String imageHeight;
    private String imageWidth;
    private String iqyId;
    private String isPush;
    private String isSystemBrowser;
    /**
     * localImagePath is the only path-like field with a setter, so a device path can be attached
     * after the entry is built.
     */
    private String localImagePath;
    private String mediaAge;
    private String mediaType;
    /**
     * mvMaterialList and regionList are null until they are set. The getters return the stored
     * lists themselves, so a caller that changes a returned list also changes this entry.
     */
    private List<MaterialBean> mvMaterialList;
    private String openType;
    private String openUrl;
    private String oppoAppKey;
    private String regionCountry;
    private List<RegionListBean> regionList;
    private String showApps;
    private String showMark;
    private String showNum;
    private String startTime;
    private String tag;
    private String updateTime;
    private String verticalImage;
    private String vertiserId;
    private String video;
    private String videoTime;
    private String videoType;
    private String zipName;

    public String getAdType() {
        return adType;
    }

    /**
     * Lets code overwrite the type that came with the entry; every later getAdType call sees the
     * new value.
     */
    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdZip() {
        return adZip;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getDlNetType() {
        return dlNetType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getIdent() {
        return ident;
    }

    public String getImage() {
        return image;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public String getIqyId() {
        return iqyId;
    }

    public String getIsPush() {
        return isPush;
    }

    public String getIsSystemBrowser() {
        return isSystemBrowser;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getMediaAge() {
        return mediaAge;
    }

    public String getMediaType() {
        return mediaType;
    }

    public List<MaterialBean> getMvMaterialList() {
        return mvMaterialList;
    }

    public String getOpenType() {
        return openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public String getRegionCountry() {
        return regionCountry;
    }

    public List<RegionListBean> getRegionList() {
        return regionList;
    }

    public String getShowApps() {
        return showApps;
    }

    public String getShowMark() {
        return showMark;
    }

    public String getShowNum() {
        return showNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTag() {
        return tag;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVerticalImage() {
        return verticalImage;
    }

    public String getVertiserId() {
        return vertiserId;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getVideoType() {
        return videoType;
    }

    /**
     * zipName has no getter in this class, so only code that reaches the field without accessors
     * can read it back.
     */
    public void setZipName(String zipName) {
        this.zipName = zipName;
    }
}
