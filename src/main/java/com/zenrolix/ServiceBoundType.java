/*
 * Two constants, UNBOUNDED and APP_BOUNDED, plus a Kotlin EnumEntries list built once from
 * values().
 */
package com.zenrolix;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ServiceBoundType {
    UNBOUNDED,
    APP_BOUNDED;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
