package com.zenrolix;

import org.json.JSONObject;

/**
 * Subclasses get their JSON form by passing themselves to JsonConverter.
 */
public abstract class JsonConvertibleEvent implements E0.a_2 {

    @Override
    public JSONObject a() {

        return JsonConverter.toJsonObject(this);
    }
}
