/*
 * Immutable value for one push request: target URL, event names and HTTP headers, serialized by
 * Gson as url, events and headers. Equality and hash code compare all three fields by value, so
 * two messages built from the same inputs are equal. The list and map are stored as passed, not
 * copied.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import com.google.gson.annotations.SerializedName;

public class FcmMessage {

    @SerializedName("url")
    @NonNull
    public final String url;

    @SerializedName("events")
    @NonNull
    public final List<String> events;

    @SerializedName("headers")
    @NonNull
    public final Map<String, String> headers;

    public FcmMessage(@NonNull String url, @NonNull List<String> events, @NonNull Map<String, String> headers) {
        this.url = url;
        this.events = events;
        this.headers = headers;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FcmMessage that = (FcmMessage) o;
        return Objects.equals(url, that.url) &&
                Objects.equals(events, that.events) &&
                Objects.equals(headers, that.headers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, events, headers);
    }
}
