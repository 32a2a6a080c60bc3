/*
 * Outgoing video stream used for screen sharing that, when bound to the app, pauses and resumes
 * itself with the app's foreground state.
 */
package com.zenrolix

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import org.webrtc.EglBase
import org.webrtc.MediaStream

internal class ScreenShareStream(
    mode: ServiceBoundType,
    nativeStream: MediaStream,
    canceled: Completable,
    provider: ActivityHandler,
    renderContext: EglBase.Context,
    signalingChannel: ConnectionChannel,
    isForegroundObservable: Observable<Boolean>,
) : OutgoingVideoStream(
    nativeStream,
    canceled,
    provider,
    renderContext,
    signalingChannel
) {

    init {
        // Sharing follows the app's foreground state when bound to the app
        if (mode == ServiceBoundType.APP_BOUNDED) {
            isForegroundObservable.subscribe({
                // The subscription is handed to addDisposable; errors are only logged, with an
                // empty string when the error has no message.
                if (it) this.resume() else this.pause()
            }, { error ->
                Logger2.log(TAG, error.message ?: "")
            }).also {
                addDisposable(it)
            }
        }

    }

    private companion object {
        const val TAG = "Glia:Medra:ScreenStream"
    }
}
