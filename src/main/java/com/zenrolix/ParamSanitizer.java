/*
 * Copies a map of string parameters, replacing every dot in keys with an underscore and dropping
 * entries whose value is null.
 */
package com.zenrolix;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class ParamSanitizer {

    public static final Map<String, String> sanitize(Map params) {
        return sanitizeKeys(params);
    }

    /**
     * Values are cast to String, so a non-string value throws ClassCastException. Insertion order
     * is kept; "user.id" becomes "user_id", and if "user_id" also exists, the later key in
     * iteration wins.
     */
    private static final Map sanitizeKeys(Map map) {
        LinkedHashMap destination = new LinkedHashMap();
        for (String key : (Set<String>) map.keySet()) {
            String value = (String) map.get(key);
            if (value != null) {
                destination.put(kotlin.text.StringsKt.replace(key, ".", "_", false), value);
            }
        }

        return kotlin.collections.MapsKt.toMap(destination);
    }
}
