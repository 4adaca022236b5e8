/*
 * Turns the upload server's JSON answers into objects carrying code and msg. Subclasses such as
 * FileMd5Response reuse the generic parse with their own type, so every answer yields an object
 * and never null.
 */
package com.cloud.storage.client.sdk.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * The upload server's answer {"code":..., "msg":...}.
 */
public class ResponseParser {
    private static final Gson GSON = new Gson();

    private String code;
    private String msg;

    public static ResponseParser parse(String json) {
        return parse(json, ResponseParser.class);
    }

    /** An answer that is not JSON parses to one without a code. */
    static <T extends ResponseParser> T parse(String json, Class<T> type) {
        T response = null;
        try {
            // Gson returns null for null or empty input and throws for malformed JSON.
            response = GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (response == null) {
            // Parsing "{}" gives an instance whose code is null, so ResponseUtil.isSuccess reports
            // failure.
            response = GSON.fromJson("{}", type);
        }
        return response;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        // Never null, so the result can go straight into a TransferException or a Bundle.
        return msg == null ? "" : msg;
    }
}
