package com.welrovio.deeptalk.tools;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns the backend's JSON answers into the model classes and back.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Returns null for an empty or malformed answer, so callers check null before use.
     */
    public static <T> T toEntity(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
