/*
 * Lists the reasons a call ended. Gson maps the three serialized names to their constants, and
 * UNKNOWN, which has no serialized name, matches only its own name; getEntries wraps values() as
 * Kotlin EnumEntries.
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HangUpReason {
    @SerializedName("operator_hung_up")
    OPERATOR,
    @SerializedName("visitor_hung_up")
    VISITOR,
    @SerializedName("visitor_authenticated")
    AUTH,
    @RuntimeAnnotation
    UNKNOWN;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
