package com.jalnoren.bean;

/** An app opened from an ad, as analytics input. */
public class OpenAppBean {
    /**
     * Public fields with no checks; any of them may be null.
     */
    public String adId;
    public String appKey;
    public String describe;
}
