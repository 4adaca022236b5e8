package com.cloud.storage.client.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to the whole-file md5 check: {"code":..., "file_md5":...}.
 */
public class FileMd5Response extends ResponseParser {
    @SerializedName("file_md5")
    private String fileMd5;

    /**
     * Never null: input that is not JSON gives a response whose code and md5 are both null.
     */
    public static FileMd5Response parse(String json) {
        return parse(json, FileMd5Response.class);
    }

    public String getFileMd5() {
        return fileMd5;
    }
}
