/*
 * Content kinds that Gson maps from lowercase wire strings; UNKNOWN has no serialized name.
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;

public enum ContentType2 {
    @SerializedName("chat")
    CHAT,
    @SerializedName("suggestion")
    SUGGESTION,
    @SerializedName("prompt")
    PROMPT,
    @RuntimeAnnotation
    UNKNOWN
}
