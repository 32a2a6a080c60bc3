/*
 * Lets each subclass supply itself as a JSONObject by handing itself to
 * JsonConverter.toJsonObject.
 */
package com.zenrolix;

import org.json.JSONObject;

public abstract class JsonConvertibleEvent implements EventEmitter.JsonSupplier {

    @Override
    public JSONObject get() {

        return JsonConverter.toJsonObject(this);
    }
}
