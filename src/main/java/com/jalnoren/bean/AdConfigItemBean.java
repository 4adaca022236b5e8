/*
 * Is built either by the no-arg constructor, which leaves every field null or 0, or by the
 * constructors that set platform and format and may add insertTime and splashShowTime. orientation
 * can only be set afterwards and has no getter.
 */
package com.jalnoren.bean;

/** One ad-platform config: which platform (advertiserType) serves which format. */
public class AdConfigItemBean {
    private String advertiserType;
    private String adFormat;
    /**
     * insertTime and splashShowTime stay null when the two-argument constructor is used.
     */
    private String insertTime;
    private String splashShowTime;
    /**
     * orientation stays 0 until setOrientation is called.
     */
    private int orientation;

    public AdConfigItemBean() {
    }

    public AdConfigItemBean(String advertiserType, String adFormat) {
        this.advertiserType = advertiserType;
        this.adFormat = adFormat;
    }

    public AdConfigItemBean(String advertiserType, String adFormat, String insertTime, String splashShowTime) {
        // Delegates to the two-argument constructor, so both constructors set platform and format
        // the same way.
        this(advertiserType, adFormat);
        this.insertTime = insertTime;
        this.splashShowTime = splashShowTime;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getAdvertiserType() {
        return advertiserType;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getSplashShowTime() {
        return splashShowTime;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
