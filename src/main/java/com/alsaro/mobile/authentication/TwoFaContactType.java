/*
 * Contact method kinds; each key is what TwoFaHelper.oneTimeCode sends as MethodType.
 */
package com.alsaro.mobile.authentication;

public enum TwoFaContactType {
    SMS("T"),
    EMAIL("E"),
    UNKNOWN("UNKNOWN");

    // hold key value
    private final String key;

    TwoFaContactType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
};
