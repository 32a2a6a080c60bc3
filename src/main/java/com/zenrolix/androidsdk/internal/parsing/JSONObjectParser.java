/*
 * Converts a Gson JSON object into an org.json JSONObject by writing it out as text and parsing
 * that text again, rejecting any other kind of element.
 */
package com.zenrolix.androidsdk.internal.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectParser implements JsonDeserializer<JSONObject> {
    @Override
    public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (!json.isJsonObject()) {
            throw new JsonParseException("Can't convert not a JsonObject to the JSONObject");
        }

        try {
            // Parse errors are rethrown as JsonParseException, so Gson callers see the usual
            // failure type.
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            throw new JsonParseException("Failed to convert JsonElement to JSONObject", e);
        }
    }
}
