package com.jalnoren.bean;

/** A campaign; code is its id, type its kind ("2" = campaign award). */
public class CampaignBean {
    private String code;
    private String type;

    public String getCode() {
        return code;
    }

    /**
     * A string; the campaign award is "2", not the number 2.
     */
    public String getType() {
        return type;
    }
}
