package com.zenrolix.androidsdk.comms;

import com.zenrolix.RuntimeAnnotation;

import com.google.gson.annotations.SerializedName;

public enum MediaDirection {
    /**
     * The SerializedName of NONE is the text "null". NONE also carries RuntimeAnnotation.
     */
    @RuntimeAnnotation
    @SerializedName("null")
    NONE,
    @SerializedName("one_way")
    ONE_WAY,
    @SerializedName("two_way")
    TWO_WAY;
}
