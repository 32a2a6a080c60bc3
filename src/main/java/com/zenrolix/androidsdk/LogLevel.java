package com.zenrolix.androidsdk;

import m4.a_2;
import m4.b_2;

public enum LogLevel {
    DEBUG, INFO, WARN, ERROR;

    /**
     * Built once from values() at class initialization, in declaration order from DEBUG to ERROR.
     */
    private static final a_2 ENTRIES = b_2.a(values());

    public static a_2 getEntries() {
        return ENTRIES;
    }
}
