// Stand-in for MeiBase's JSON helpers (not served), on Gson.
package com.meis.base.mei.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meis.base.mei.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class ParseJsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** The value under the key as text (a number 200 gives "200"); null when it is missing. */
    public static String getString(String json, String key) {
        JsonElement value = new JsonParser().parse(json).getAsJsonObject().get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The array under the key, each element decoded; empty when it is missing or not an array. */
    public static <T> List<T> parseList(String json, String key, Class<T> type) {
        List<T> list = new ArrayList<>();
        JsonElement value = new JsonParser().parse(json).getAsJsonObject().get(key);
        if (value != null && value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) {
                list.add(GSON.fromJson(element, type));
            }
        }
        return list;
    }

    /** The code and the data, decoded to the type. */
    public static <T> Result<T> parseResult(String json, Class<T> type) {
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        Result<T> result = new Result<>();
        result.code = object.has("code") ? object.get("code").getAsInt() : 0;
        JsonElement data = object.get("data");
        result.data = data == null || data.isJsonNull() ? null : GSON.fromJson(data, type);
        return result;
    }
}
