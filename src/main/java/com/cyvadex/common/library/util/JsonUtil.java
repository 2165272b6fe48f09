package com.cyvadex.common.library.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Maps the server's JSON replies to the reply classes and back. A JSON key is the name of the
 * field it fills, in the class or its superclasses (e.g. "succ", "msg", "data"); keys without a
 * field are skipped, fields without a key keep their default.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * The object read from json, or null when json is empty or is not JSON of that shape.
     */
    public static <T> T readObjectFromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String writeObjectToJson(Object object) {
        return GSON.toJson(object);
    }
}
