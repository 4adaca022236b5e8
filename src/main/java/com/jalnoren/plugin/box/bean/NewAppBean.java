package com.jalnoren.plugin.box.bean;

/**
 * 热销和新品: one app of the server's new-app list.
 */
public class NewAppBean {
    /**
     * Each getter returns null while its field was never set; the class has no setters.
     */
    private String appKey;
    private String oppoAppKey;
    private String appName;

    public String getAppKey() {
        return appKey;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public String getAppName() {
        return appName;
    }
}
