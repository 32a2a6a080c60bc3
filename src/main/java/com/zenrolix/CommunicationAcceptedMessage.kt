/*
 * Accept message carrying the request id and optional video options; video stays null unless
 * given, and default options mean browser audio, not paused.
 */
package com.zenrolix

import com.google.gson.annotations.SerializedName

data class CommunicationAcceptedMessage(
        @SerializedName("id") private val id: Double,
        @SerializedName("video") private val video: MediaOptions? = null
) : JsonConvertibleEvent() {
    data class MediaOptions(
            @SerializedName("type") private val type: MedraSessionManager.AudioType = MedraSessionManager.AudioType.BROWSER,
            private val paused: Boolean = false
    )
}
