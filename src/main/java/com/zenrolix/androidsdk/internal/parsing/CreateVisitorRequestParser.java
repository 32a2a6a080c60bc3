/*
 * Serializes an AuthRequest with its own plain Gson, so fields are mapped by reflection without
 * the caller's registered adapters and null fields are left out.
 */
package com.zenrolix.androidsdk.internal.parsing;

import com.zenrolix.AuthRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class CreateVisitorRequestParser implements JsonSerializer<AuthRequest> {
    private final Gson gson = new Gson();
    @Override
    public JsonElement serialize(AuthRequest src, Type typeOfSrc, JsonSerializationContext context) {
        // Calling context.serialize on the same type would dispatch back into this serializer.
        return gson.toJsonTree(src);
    }
}
