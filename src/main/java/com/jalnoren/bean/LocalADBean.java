/*
 * Is filled only through setters and has no getters of its own, so other code must reach the
 * fields without accessors.
 */
package com.jalnoren.bean;

import java.util.List;

/** A downloaded mv ad as the player reads it. */
public class LocalADBean {
    private String adId;
    private String adType;
    private String folderPath;
    private List<MaterialBean> mvMaterialList;
    private String showMark;
    private String vertiserId;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * Stores the caller's list as given rather than a copy, so later changes the caller makes to
     * that list show up in this bean.
     */
    public void setMvMaterialList(List<MaterialBean> mvMaterialList) {
        this.mvMaterialList = mvMaterialList;
    }

    public void setShowMark(String showMark) {
        this.showMark = showMark;
    }

    public void setVertiserId(String vertiserId) {
        this.vertiserId = vertiserId;
    }
}
