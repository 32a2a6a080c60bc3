/*
 * Holds an optional local outgoing stream and an optional remote renderer, and exposes each as a
 * list of zero or one elements.
 */
package com.zenrolix

import java.util.Optional
import kotlin.jvm.optionals.getOrNull

internal class VideoStreams @JvmOverloads constructor(
    val localVideo: OutgoingVideoStream? = null,
    val remoteVideo: MediaStreamRenderer? = null
) {

    // Builds the streams from optional values
    internal constructor(
        localVideo: Optional<OutgoingVideoStream>,
        remoteVideo: Optional<MediaStreamRenderer>
    ) : this(
        localVideo = localVideo.getOrNull(),
        remoteVideo = remoteVideo.getOrNull()
    )

    /**
     * An absent stream gives an empty list, never a list containing null.
     */
    fun getLocalVideoList(): List<OutgoingVideoStream> = localVideo?.let { listOf(it) } ?: emptyList()
    fun getRemoteVideoList(): List<MediaStreamRenderer> = remoteVideo?.let { listOf(it) } ?: emptyList()

}
