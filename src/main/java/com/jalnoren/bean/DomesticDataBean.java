package com.jalnoren.bean;

import java.util.List;

/** Domestic ad lists by slot: third-party ads, common own ads and age-specific own ads. */
public class DomesticDataBean {
    /**
     * The getters return the stored lists or null, never copies.
     */
    private List<AdDetailBean> ad;
    private List<AdDetailBean> common;
    private List<AdDetailBean> specage;

    public List<AdDetailBean> getAd() {
        return ad;
    }

    public List<AdDetailBean> getCommon() {
        return common;
    }

    public List<AdDetailBean> getSpecage() {
        return specage;
    }
}
