/*
 * Turns a JSON primitive into an enum constant by comparing its text, ignoring case, with each
 * constant's SerializedName value and alternates. A marked constant serves as the fallback, and
 * null is returned when nothing matches. Gson calls deserialize, which wraps every failure in
 * JsonParseException, while JsonFieldReader calls fromJsonElement directly.
 */
package com.zenrolix.androidsdk.internal.parsing;

import com.zenrolix.ArrayConcat;
import com.zenrolix.RuntimeAnnotation;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import com.google.gson.annotations.SerializedName;

public class EnumCustomParser<T extends Enum> implements JsonDeserializer<T> {
    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            //noinspection unchecked
            return (T) fromJsonElement(typeOfT, json);
        } catch (Throwable t) {
            throw new JsonParseException("Failed to parse enum", t);
        }
    }

    /**
     * Objects, arrays and JsonNull are rejected here, so the fallback constant never applies to
     * them.
     */
    public static Object fromJsonElement(Type typeOfT, JsonElement json) throws IllegalAccessException {
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("To parse enum JsonElement must be of primitive type");
        }

        return parseEnum(typeOfT, json.getAsString());
    }

    /**
     * A null jsonValue skips all name matching and goes straight to the fallback.
     */
    public static Object parseEnum(Type typeOfT, String jsonValue) throws IllegalAccessException {
        Class typeClass = (Class) typeOfT;
        if (!typeClass.isEnum()) {
            throw new IllegalStateException("Must be enum type");
        }

        // The last constant marked with RuntimeAnnotation is the fallback value
        Field defValueField = null;
        // getFields returns only public fields, and enum constants are public static, so each
        // constant is visited.
        for (Field field : typeClass.getFields()) {
            SerializedName annotation = field.getAnnotation(SerializedName.class);
            if (annotation != null && jsonValue != null) {
                // With value "queued" and alternate {"waiting"}, the input "WAITING" matches that
                // constant.
                String[] fieldNames = (String[]) ArrayConcat.append(annotation.alternate(), annotation.value());
                for (String fieldName : fieldNames) {
                    if (jsonValue.equalsIgnoreCase(fieldName)) {
                        // Enum constants are static fields, so no instance is passed.
                        return field.get(null);
                    }
                }
            }
            if (field.getAnnotation(RuntimeAnnotation.class) != null) {
                defValueField = field;
            }
        }

        // With no match and no marked constant, the result is null, not an exception.
        return defValueField == null ? null : defValueField.get(null);
    }
}
