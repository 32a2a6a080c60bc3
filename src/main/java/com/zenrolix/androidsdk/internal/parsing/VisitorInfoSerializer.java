/*
 * Serializes a visitor info update with a Gson that writes null fields, then deletes the keys of
 * those fields whose getters return null.
 */
package com.zenrolix.androidsdk.internal.parsing;

import com.zenrolix.VisitorInfoUpdateRequestImpl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class VisitorInfoSerializer implements JsonSerializer<VisitorInfoUpdateRequestImpl> {
    /**
     * serializeNulls keeps null fields as explicit JSON nulls unless they are removed below.
     */
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    @Override
    public JsonElement serialize(VisitorInfoUpdateRequestImpl src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject asJsonObject = gson.toJsonTree(src).getAsJsonObject();
        // With a null name and a set email, the output has "email" and lacks "name".
        if (src.getName() == null) {
            asJsonObject.remove("name");
        }
        if (src.getPhone() == null) {
            asJsonObject.remove("phone");
        }
        if (src.getEmail() == null) {
            asJsonObject.remove("email");
        }
        if (src.getNote() == null) {
            asJsonObject.remove("note");
            // The update method key is dropped together with its value, so no method is sent
            // without a note.
            asJsonObject.remove("note_update_method");
        }
        if (src.getCustomAttributesMap() == null) {
            asJsonObject.remove("custom_attributes");
            asJsonObject.remove("custom_attributes_update_method");
        }

        return asJsonObject;
    }
}
