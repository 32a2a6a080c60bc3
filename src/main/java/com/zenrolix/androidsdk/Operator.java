/*
 * Read-only view of an engagement operator: id, name, picture and the media types they can use.
 */
package com.zenrolix.androidsdk;

import androidx.annotation.NonNull;

import java.util.Optional;

import com.google.gson.annotations.SerializedName;

public interface Operator {
    String getId();
    String getName();
    Picture getPicture();
    Engagement.MediaType[] getAvailableMedia();

    /**
     * The URL may be null, so getURL wraps it in an Optional. toString prints a null URL as the
     * text null.
     */
    class Picture {
        @SerializedName("url") private final String url;

        public Picture(String url) {
            this.url = url;
        }

        public Optional<String> getURL() {
            return Optional.ofNullable(url);
        }

        @NonNull
        @Override
        public String toString() {
            return "Picture{" +
                    "pictureUrl='" + url + '\'' +
                    '}';
        }
    }
}
