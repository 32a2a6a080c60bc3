/*
 * Returns value, or defaultObj when value is null; a null default then throws.
 */
package com.zenrolix;

import java.util.Objects;

public abstract class ObjectUtils {

    public static Object coalesce(Object value, Object defaultObj) {
        return value != null ? value : Objects.requireNonNull(defaultObj, "defaultObj");
    }
}
