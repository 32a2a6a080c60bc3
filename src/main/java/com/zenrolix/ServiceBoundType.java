package com.zenrolix;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum ServiceBoundType {
    UNBOUNDED,
    APP_BOUNDED;

    /**
     * Built once from values() and shared by every call.
     */
    private static final EnumEntries ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
