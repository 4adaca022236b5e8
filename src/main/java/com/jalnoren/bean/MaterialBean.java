package com.jalnoren.bean;

/** One mv-ad material; position "1" before the video, "2" on pause, else background. */
public class MaterialBean {
    private String appKey;
    private String fileName;
    private String openType;
    private String position;

    public String getAppKey() {
        return appKey;
    }

    public String getFileName() {
        return fileName;
    }

    public String getOpenType() {
        return openType;
    }

    /**
     * A string code; any value but "1" or "2", including null, means background.
     */
    public String getPosition() {
        return position;
    }
}
