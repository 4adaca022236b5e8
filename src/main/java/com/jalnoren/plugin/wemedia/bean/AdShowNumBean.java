package com.jalnoren.plugin.wemedia.bean;

/**
 * How often an ad was shown: kept as a JSON list in SP "ad_show_num_list_&lt;scene&gt;". A new
 * updateTime of the ad drops the record.
 */
public class AdShowNumBean {
    /**
     * Every field is a String, counts included, as stored in the JSON list. Parse the counts
     * before comparing them.
     */
    private String ident;
    private String updateTime;
    private String showNum;
    private String curShowNum;

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public String getCurShowNum() {
        return curShowNum;
    }

    public void setCurShowNum(String curShowNum) {
        this.curShowNum = curShowNum;
    }
}
