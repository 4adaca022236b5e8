package com.jalnoren.plugin.wemedia.bean;

/** How often a local-APK app was shown in one list ("uninstall", "enjoy" or "unopened"). */
public class ShowNumBean {
    /**
     * There is one record per app and list type, so one app counts separately in each list.
     * curShowNum is a String and must be parsed.
     */
    private String appKey;
    private String curShowNum;
    private String localApkType;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCurShowNum() {
        return curShowNum;
    }

    public void setCurShowNum(String curShowNum) {
        this.curShowNum = curShowNum;
    }

    public String getLocalApkType() {
        return localApkType;
    }

    public void setLocalApkType(String localApkType) {
        this.localApkType = localApkType;
    }
}
