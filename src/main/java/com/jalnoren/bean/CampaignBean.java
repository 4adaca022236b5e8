package com.jalnoren.bean;

/** A campaign; code is its id. */
public class CampaignBean {
    private String code;

    public String getCode() {
        return code;
    }
}
