package com.zenrolix.androidsdk.comms;

import com.zenrolix.RuntimeAnnotation;

import json.JsonName;

public enum MediaDirection {
    /**
     * The JsonName of NONE is the text "null". NONE also carries RuntimeAnnotation.
     */
    @RuntimeAnnotation
    @JsonName("null")
    NONE,
    @JsonName("one_way")
    ONE_WAY,
    @JsonName("two_way")
    TWO_WAY;
}
