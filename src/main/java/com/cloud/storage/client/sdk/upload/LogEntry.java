package com.cloud.storage.client.sdk.upload;

import java.io.Serializable;

/**
 * One entry of LogStore: either a play log (a video id, its type and play time) or one byte range
 * of an upload. An upload is keyed by its file id (getVid() returns it) and each range is stored
 * with its index as type, so LogStore keeps one entry per range.
 */
public class LogEntry implements Serializable, Cloneable {
    /**
     * Fixed id, so serialized entries still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String vid;
    private int type;
    private long playTime;
    private String tag = "";

    private String filePath;
    private String uploadUrl;
    private long size;
    private int index;
    /**
     * start and end are inclusive byte offsets into the file.
     */
    private long start;
    private long end;
    private double progress;

    /** A play log. */
    public LogEntry(String vid, int type, long playTime, String tag) {
        this.vid = vid;
        this.type = type;
        this.playTime = playTime;
        this.tag = tag;
    }

    /** The upload of a whole file, one range from 0 to size - 1, sent to uploadUrl. */
    public LogEntry(String fileId, String filePath, long size, String uploadUrl) {
        // Type 0 and play time 0: the whole file is range 0. The tag holds the file path.
        this(fileId, 0, 0, filePath);
        this.filePath = filePath;
        this.size = size;
        this.uploadUrl = uploadUrl;
        // The end is inclusive. A 1000-byte file gives range 0..999, and an empty file gives end
        // -1.
        this.end = size - 1;
    }

    /** Range index of task, bytes start to end inclusive, with progress (percent of the file) already sent. */
    public LogEntry(LogEntry task, int index, int progress, long start, long end) {
        // size stays the whole file's size, not the range's, because Content-Range and progress
        // need it.
        this(task.vid, index, 0, task.tag);
        this.filePath = task.filePath;
        this.size = task.size;
        this.uploadUrl = task.uploadUrl;
        this.index = index;
        this.progress = progress;
        this.start = start;
        this.end = end;
    }

    /** A detached copy, for sums that must not change the stored entry. */
    public LogEntry copy() {
        // clone() is shallow. All fields are primitives or strings, so the copy shares nothing
        // mutable.
        try {
            return (LogEntry) clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /**
     * For upload entries this returns the same field as getFileId().
     */
    public String getVid() {
        return vid;
    }

    public String getFileId() {
        return vid;
    }

    public int getType() {
        return type;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public String getTag() {
        return tag;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    /** Size of the whole file. */
    public long getSize() {
        return size;
    }

    public int getIndex() {
        return index;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public double getProgress() {
        return progress;
    }

    /**
     * Percent of the whole file. A finished 25000-byte range of a 100000-byte file gives 25.0.
     */
    public void setProgress(double progress) {
        this.progress = progress;
    }
}
