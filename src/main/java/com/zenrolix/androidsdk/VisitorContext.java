/*
 * Deprecated visitor context made of a type and a URL, serialized by Gson under "type" and "url".
 * Constructing one logs its deprecated use.
 */
package com.zenrolix.androidsdk;

import com.zenrolix.Logger2;

import com.google.gson.annotations.SerializedName;

@Deprecated(since = "0.24.5", forRemoval = true)
public class VisitorContext {
    private static final String TAG = "VisitorContext";

    @SerializedName("type") private Type type;
    @SerializedName("url") private String url;

    public VisitorContext(Type type, String url) {
        Logger2.logDeprecatedClassUse(TAG);
        this.type = type;
        this.url = url;
    }

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * PAGE, written as "page", is the only value.
     */
    public enum Type {
        @Deprecated(forRemoval = true)
        @SerializedName("page") PAGE,
    }
}
