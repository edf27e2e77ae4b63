package com.lorlatec.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorlatec.entity.ActivityCategoryEntity;
import com.lorlatec.entity.MyActivityEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the replies of the 同城活动 endpoints and writes request data as JSON. Replies are
 * {"status": "...", "msg": "...", ...}; status "0" is success. No method throws on a malformed
 * reply.
 */
public class ActivityJsonParser {

    private static final String TAG = "ActivityJsonParser";

    private static final Gson GSON = new Gson();

    private ActivityJsonParser() {
    }

    /**
     * The object's JSON, with the bean field names as keys.
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The "picurl" of a reply such as {"status":"0","picurl":"qr/app.png"}: a path below
     * UrlData.SERVER_IMAGE_URL. Null when the reply is malformed, not a success or has no picurl.
     */
    public static String parsePicUrl(String json) {
        JsonObject object = parseObject(json);
        if (object == null || !"0".equals(getString(object, "status"))) {
            return null;
        }
        String picUrl = getString(object, "picurl");
        return StringUtils.isEmpty(picUrl) ? null : picUrl;
    }

    /**
     * The "data" array of {"status":"0","data":[MyActivityEntity...]}. Never null: a malformed
     * or failed reply gives an empty list.
     */
    public static ArrayList<MyActivityEntity> parseMyActivityList(String json) {
        JsonObject object = parseObject(json);
        if (object == null || !"0".equals(getString(object, "status"))) {
            return new ArrayList<MyActivityEntity>();
        }
        ArrayList<MyActivityEntity> list = parseArray(object.get("data"),
                new TypeToken<ArrayList<MyActivityEntity>>() {
                }.getType());
        return list == null ? new ArrayList<MyActivityEntity>() : list;
    }

    /**
     * Every top-level value of the reply that is not an object or array, as a string, keyed by
     * its name (at least "status" and "msg"). Never null: a malformed reply gives an empty map.
     */
    public static HashMap<String, String> parseStatusMap(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        JsonObject object = parseObject(json);
        if (object != null) {
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonElement value = entry.getValue();
                if (value != null && value.isJsonPrimitive()) {
                    map.put(entry.getKey(), value.getAsString());
                }
            }
        }
        return map;
    }

    /**
     * The "data" array of {"status":"0","data":[ActivityCategoryEntity...]}. Never null. A reply
     * that is malformed or not a success gives a single entity whose errorMsg holds the server's
     * msg (or a generic message), for the caller to show.
     */
    public static ArrayList<ActivityCategoryEntity> parseCategories(String json) {
        JsonObject object = parseObject(json);
        if (object != null && "0".equals(getString(object, "status"))) {
            ArrayList<ActivityCategoryEntity> list = parseArray(object.get("data"),
                    new TypeToken<ArrayList<ActivityCategoryEntity>>() {
                    }.getType());
            if (list != null) {
                return list;
            }
        }
        String msg = object == null ? null : getString(object, "msg");
        ActivityCategoryEntity error = new ActivityCategoryEntity();
        error.errorMsg = StringUtils.isEmpty(msg) ? "获取数据失败" : msg;
        ArrayList<ActivityCategoryEntity> list = new ArrayList<ActivityCategoryEntity>();
        list.add(error);
        return list;
    }

    private static JsonObject parseObject(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            LogUtils.d(TAG, "parse error: " + e.getMessage());
            return null;
        }
    }

    private static String getString(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || !value.isJsonPrimitive()) {
            return null;
        }
        return value.getAsString();
    }

    private static <T> T parseArray(JsonElement element, java.lang.reflect.Type type) {
        if (!(element instanceof JsonArray)) {
            return null;
        }
        try {
            return GSON.fromJson(element, type);
        } catch (RuntimeException e) {
            LogUtils.d(TAG, "parse error: " + e.getMessage());
            return null;
        }
    }
}
