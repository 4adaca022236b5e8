package com.jalnoren.bean;

/** A download's state as the DownloadListener gets it. State: 0 none, 1 downloading, 2 paused, 3 waiting, 4 failed, 5 done; progress 0-100. */
public class BaseDownloadInfo {
    /**
     * One of the codes 0-5 above; 0, none, is also the default.
     */
    protected int downloadState;
    protected String filePath;
    protected int progress;

    public int getDownloadState() {
        return downloadState;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Percent, 0-100.
     */
    public int getProgress() {
        return progress;
    }
}
