package com.cloud.storage.client.sdk.common;

public class ResponseUtil {
    /** The code the upload server answers when a request succeeded. */
    public static final String SUCCESS = "A00000";

    public static boolean isSuccess(String code) {
        // The constant comes first, so a null code counts as failure instead of throwing.
        return SUCCESS.equals(code);
    }
}
