/*
 * Gson request payload carrying one flag, serialized under the JSON key "one_way".
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;

public class OneWayOptions {
    @SerializedName("one_way")
    public final boolean oneWay;

    public OneWayOptions(final boolean oneWay) {
        this.oneWay = oneWay;
    }
}
