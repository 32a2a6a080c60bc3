/*
 * Logging severities ordered DEBUG to ERROR, with a getEntries view built once from values().
 */
package com.zenrolix.androidsdk;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LogLevel {
    DEBUG, INFO, WARN, ERROR;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
