/*
 * Gson body that carries a media type as a lower-case string.
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class MediaTypeBody {
    @SerializedName("media")
    private final String media;

    public MediaTypeBody(MediaType mediaType ) {
        // Locale.ROOT keeps lower-casing independent of the device locale, so AUDIO becomes audio
        // and VIDEO becomes video.
        this.media = mediaType.toString().toLowerCase(Locale.ROOT);
    }

    public enum MediaType {
        AUDIO, VIDEO
    }
}
