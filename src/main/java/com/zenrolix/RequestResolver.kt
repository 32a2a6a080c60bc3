package com.zenrolix

import io.reactivex.rxjava3.core.Observable

internal class RequestResolver(
        private val request: CommunicationRequest,
        private val onAccept: RequestAcceptor,
        private val onDecline: Runnable) {
    /**
     * A single flag covers both outcomes, so a request resolves once.
     */
    private var accepted = false

    // Accept the request with the given options
    fun accept(options: AcceptOptions): Observable<*> {
        if (accepted) {
            throw SdkRuntimeException("Cannot accept request that is already resolved", SdkRuntimeException.ErrorCause.INTERNAL_ERROR)
        }
        // Set before the callback runs, so a throwing onAccept still leaves the request resolved.
        accepted = true
        return onAccept.accept(options)
    }

    // Decline the request
    fun decline() {
        if (accepted) {
            throw SdkRuntimeException("Cannot decline request that is already resolved", SdkRuntimeException.ErrorCause.INTERNAL_ERROR)
        }
        // Same order as accept: a throwing onDecline still counts as resolved.
        accepted = true
        onDecline.run()
    }

    // A short description of the request
    fun describe(): String = """{id=${request.id}, isVideoOffered=${request.offer.hasVideo()}, isVideoRequested=${request.request.isVideoRequested()}}"""

    // Whether the request includes video
    // This will be true in two specific cases:
    // 1. When the visitor offers to send video
    // 2. When the operator requests that the visitor send video
    fun hasVideo(): Boolean = isVideoOffered() || isVideoRequested()

    // Whether the engagement offers to send video
    fun isVideoOffered(): Boolean = request.offer.hasVideo()

    // Whether the operator has requested that the visitor send video
    fun isVideoRequested(): Boolean = request.request.isVideoRequested()

    // Options for accepting a request
    sealed interface AcceptOptions {
        // Create the CommunicationAcceptedMessage to offer to the engagement
        fun create(id: Double): CommunicationAcceptedMessage

        // Sends no video field.
        object DefaultAcceptOptions : AcceptOptions {
            override fun create(id: Double) = CommunicationAcceptedMessage(id)
        }

        // Used to offer the video source for the request
        data class VideoAcceptOptions(val videoSource: ProviderFactory) : AcceptOptions {
            /**
             * The message carries only default MediaOptions, and videoSource is not part of it.
             */
            override fun create(id: Double) = CommunicationAcceptedMessage(id, CommunicationAcceptedMessage.MediaOptions())
        }
    }

    // Function that will upgrade from a request promise to a full communication
    fun interface RequestAcceptor {
        fun accept(options: AcceptOptions): Observable<*>
    }
}
