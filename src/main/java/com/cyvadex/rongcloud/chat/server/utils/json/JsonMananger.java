/*
 * Converts between objects and JSON with one shared Gson instance, and reports parse errors as
 * HttpException so request code handles a single failure type.
 */
package com.cyvadex.rongcloud.chat.server.utils.json;

import com.cyvadex.rongcloud.chat.server.network.http.HttpException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 对象与 JSON 之间的转换
 */
public class JsonMananger {

    /**
     * Gson instances are thread-safe, so one static instance serves calls from any background
     * task.
     */
    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Class<T> cls) throws HttpException {
        try {
            // Gson returns null for null or empty input instead of throwing, so callers can still
            // receive null here.
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            throw new HttpException(e);
        }
    }

    public static String beanToJson(Object obj) {
        return GSON.toJson(obj);
    }
}
