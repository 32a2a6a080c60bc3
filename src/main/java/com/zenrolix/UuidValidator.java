package com.zenrolix;

import java.util.regex.Pattern;

/**
 * Checks ids (queue, request, file asset ids) for the canonical 8-4-4-4-12 hexadecimal UUID form.
 */
public final class UuidValidator {
    private static final Pattern UUID_PATTERN =
            Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

    private UuidValidator() {
    }

    public static boolean isValid(String id) {
        return id != null && UUID_PATTERN.matcher(id).matches();
    }
}
