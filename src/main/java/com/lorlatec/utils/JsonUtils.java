package com.lorlatec.utils;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 与实体之间的转换（基于 Gson）。
 * JSON keys are the entities' field names. Parsing never throws: a null, empty or malformed
 * string gives null, so callers check the result before use.
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * 把 JSON 字符串解析成指定类型的对象。
     *
     * @return the parsed object, or null for null, empty or malformed input
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0 || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            // JsonSyntaxException, and also IllegalStateException or NumberFormatException on
            // values of the wrong type.
            Log.w(TAG, "parse error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Parses to a generic type, e.g. {@code new TypeToken<List<X>>() {}.getType()}; null for
     * null, empty or malformed input.
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.trim().length() == 0 || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            Log.w(TAG, "parse error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Same as {@link #fromJson(String, Class)}.
     */
    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * Same as {@link #fromJson(String, Class)}.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * 把对象转成 JSON 字符串；null 字段不输出。A null object gives "null".
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
