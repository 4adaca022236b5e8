package com.cloud.storage.client.sdk.common;

/**
 * Upload sizes and endpoints. Every endpoint lives on one server, set by the system property
 * "jalnoren.server" (read once, when this class is first used).
 */
public class TransferConstants {
    /**
     * Without the property, every endpoint points at the loopback default. SERVER must end in "/"
     * because the paths are appended to it directly.
     */
    public static final String SERVER = System.getProperty("jalnoren.server", "http://127.0.0.1:9/");

    /** Where the ranges of a new upload are sent. */
    public static final String UPLOAD_URL = SERVER + "upload";
    /** Told that every range of a file has arrived. */
    public static final String RANGE_FINISH_URL = SERVER + "range_finish";

    /**
     * MIN_SPLIT_SIZE is 100 * 1024 = 102400 bytes, so a 102399-byte file goes up as one range.
     */
    public static final int DEFAULT_SEGMENT_COUNT = 3;
    /** Files smaller than this go up as one range. */
    public static final long MIN_SPLIT_SIZE = 100 * 1024;
}
