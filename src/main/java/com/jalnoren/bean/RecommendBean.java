package com.jalnoren.bean;

/** An app the character recommends; recommendType 999 is the super app. */
public class RecommendBean {
    public String appKey;
    /**
     * 999 marks the super app; the default is 0.
     */
    public int recommendType;
}
