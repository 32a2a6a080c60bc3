/*
 * Converts between org.json JSONObject and Java objects through one shared Gson instance, passing
 * JSON text between the two libraries in each direction.
 */
package com.zenrolix;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {
    private static final Gson gson = new Gson();

    public static Object fromJsonObject(JSONObject jsonObject, Class<?> classOfT) {
        return gson.fromJson(jsonObject.toString(), classOfT);
    }

    public static JSONObject toJsonObject(Object object) {
        try {
            return new JSONObject(gson.toJson(object));
        } catch (JSONException e) {
            throw new RuntimeException();
        }
    }
}
