/*
 * Maps each file-chooser request category to the MIME pattern it filters by.
 */
package com.alsaro.mobile.webclient;

public enum FileRequestType {
    ALL("*/*"),
    IMAGE("image/*"),
    TEXT("text/*");

    private final String _value;

    FileRequestType(String value) {
        _value = value;
    }

    public String getValue() {
        return _value;
    }
}
