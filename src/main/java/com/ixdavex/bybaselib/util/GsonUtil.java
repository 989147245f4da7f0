/*
 * Wraps one shared Gson instance for object-to-JSON conversion, and builds the paging JSON object
 * that requests carry.
 */
package com.ixdavex.bybaselib.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson 工具类
 */
public class GsonUtil {

    /**
     * A single Gson instance serves all calls; Gson instances can be shared across threads.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * Takes a TypeToken so generic targets such as a List of some type keep their element type,
     * which a Class cannot express.
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }

    /**
     * 分页参数 {"currentPage":..,"pageSize":..}，放在请求的 "pageInfo" 下
     */
    public static JSONObject getPageInfoJson(int currentPage, int pageSize) throws JSONException {
        // JSONObject.put with an int cannot really fail here, but the checked JSONException is
        // still passed on to callers.
        JSONObject page = new JSONObject();
        page.put("currentPage", currentPage);
        page.put("pageSize", pageSize);
        return page;
    }
}
