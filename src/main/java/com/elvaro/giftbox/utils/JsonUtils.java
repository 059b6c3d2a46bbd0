package com.elvaro.giftbox.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through Gson; the JSON keys are the field names. Syntax errors come out as Gson's
 * JsonSyntaxException.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /** "null" for null. */
    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
