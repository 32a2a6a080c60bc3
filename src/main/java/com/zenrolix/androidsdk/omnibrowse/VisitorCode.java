/*
 * Holds a visitor code and its expiry time read from JSON. getDuration reports how long is left
 * from the moment the object was built until that expiry.
 */
package com.zenrolix.androidsdk.omnibrowse;

import com.zenrolix.IsoDateUtils;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class VisitorCode {
    @SerializedName("code")
    private String code;
    @SerializedName("expires_at")
    private String expiresAt;
    /**
     * Set when Gson builds the instance through the private constructor, so durations count from
     * deserialization time.
     */
    private final Date createdAt = new Date();

    private VisitorCode() {
    }

    public String getCode() {
        return code;
    }

    public Long getDuration() {
        // An expiry 60000 ms after construction gives 60000; a past expiry gives a negative value.
        return IsoDateUtils.parseToMillis(expiresAt) - createdAt.getTime();
    }
}
