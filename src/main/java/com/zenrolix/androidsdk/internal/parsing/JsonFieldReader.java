/*
 * Looks up values in a Gson tree by one or more slash-separated paths and deserializes the first
 * one found. A path is walked one object member at a time. A missing member, a non-object on the
 * way, or a JSON null ends that path, and the next path is tried. FieldLookup holds the node,
 * target type and paths, then resolves and converts only when a getter is called.
 */
package com.zenrolix.androidsdk.internal.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Optional;
import java.util.function.Function;

public class JsonFieldReader {
    private final JsonDeserializationContext context;
    private JsonElement json;

    public JsonFieldReader(JsonDeserializationContext context, JsonElement json) {
        this.context = context;
        this.json = json;
    }

    public FieldLookup lookupString(String key) {
        return lookupKey(String.class, key);
    }

    public FieldLookup lookupKey(Class type, String key) {
        final String[] path = {key};
        return lookupPaths(type, path);
    }

    /**
     * Paths are tried in the given order, so earlier entries take priority over later ones.
     */
    public FieldLookup lookupPaths(Class type, String... paths) {
        return FieldLookup.withPaths(new FieldLookup(context, json, type), paths);
    }

    /**
     * @param json  non null json node
     * @param paths Paths separated by '/'
     */
    private static JsonElement searchPaths(JsonElement json, String[] paths) {
        JsonElement jsonElement;
        // Null or empty path lists yield null, which getters treat as an absent value.
        if (paths == null || paths.length == 0) {
            return null;
        }
        for (String lookupField : paths) {
            jsonElement = findPath(json, lookupField);
            if (jsonElement != null) {
                return jsonElement;
            }
        }

        return null;
    }

    private static JsonElement findPath(JsonElement json, String path) {
        if (isAbsent(json)) {
            return null;
        }

        // An empty or finished path means the current node itself is the answer.
        if (path == null || path.isEmpty()) {
            return json;
        }

        if (!json.isJsonObject()) {
            return null;
        }

        // The limit of 2 splits only the first segment, so "available_properties/media" becomes
        // "available_properties" and "media", and the rest is handled by recursion.
        String[] split = path.split("/", 2);
        return findPath(((JsonObject) json).get(split[0]), split.length == 1 ? null : split[1]);
    }

    public static boolean isAbsent(JsonElement json) {
        return json == null || json.isJsonNull();
    }

    /**
     * Built only through lookupPaths, which sets the paths before the instance is returned.
     */
    public static class FieldLookup {
        private final JsonDeserializationContext context;
        private final JsonElement json;
        private final Class type;
        private String[] paths;
        private Function errorHandler;

        static FieldLookup withPaths(FieldLookup lookup, String[] paths) {
            return lookup.setPaths(paths);
        }

        private FieldLookup(JsonDeserializationContext context, JsonElement json, Class type) {
            this.context = context;
            this.json = json;
            this.type = type;
        }

        private FieldLookup setPaths(String[] paths) {
            this.paths = paths;
            return this;
        }

        /**
         * Returns null for absent or JSON-null values. Enum types go through EnumCustomParser
         * instead of the context, so their case-insensitive matching and fallback apply.
         */
        @SuppressWarnings("unchecked")
        public Object getValue() {
            Object result;
            try {
                JsonElement resolved = resolveJson();
                if (isAbsent(resolved)) {
                    result = null;
                } else if (type.isEnum()) {
                    result = EnumCustomParser.fromJsonElement(type, resolved);
                } else {
                    result = context.deserialize(resolved, type);
                }
            } catch (Throwable t) {
                // When errorHandler is set, its result replaces the value; otherwise the failure
                // is rethrown as RuntimeException.
                if (errorHandler != null) {
                    result = errorHandler.apply(t);
                } else {
                    throw new RuntimeException(t);
                }
            }
            return result;
        }

        /**
         * The default also applies when an enum value matches no constant and has no fallback,
         * since that too yields null.
         */
        public Object getValueOrDefault(Object value) {
            Object result = getValue();
            return result == null ? value : result;
        }

        private JsonElement resolveJson() {
            if (isAbsent(json)) {
                return null;
            }
            return findFirstPath(json, paths);
        }

        public Optional getOptional() {
            return Optional.ofNullable(getValue());
        }
    }

    static JsonElement findFirstPath(JsonElement json, String[] paths) {
        return searchPaths(json, paths);
    }
}
