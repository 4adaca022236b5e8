package com.baidu.wallet.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

/**
 * Maps JSON onto the public fields of the wallet's data classes and back.
 */
public class JsonUtils {
    /**
     * One Gson serves every call; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) throws JSONException {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            // Gson's parse errors leave as JSONException, so callers handle one checked type.
            throw new JSONException(e.getMessage());
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
