package com.zenrolix

import android.content.Context
import org.webrtc.MediaStream
import org.webrtc.PeerConnectionFactory
import org.webrtc.SurfaceTextureHelper

class ScreenShareMediaSource(
    factory: PeerConnectionFactory, context: Context,
    textureHelper: SurfaceTextureHelper,
    frameRateObservable: U3.s_2<*>
) : VideoProvider(
    factory, context, textureHelper
) {
    private val frameRateSubject = io.reactivex.rxjava3.subjects.c_2.f()
    private val frameRateSource: WindowFrameCapturer = WindowFrameCapturer(frameRateObservable, context.resources)

    /**
     * Uses the full display size in pixels as read at this call, so later display changes do not
     * resize the stream.
     */
    private fun createMediaStream(): MediaStream = createMediaStream(
        frameRateSource, "GLIAMSo0",
        context.resources.displayMetrics.widthPixels,
        context.resources.displayMetrics.heightPixels
    )

    /**
     * createMediaStream runs when createStream is called, so each call builds a new stream.
     */
    override fun createStream(): U3.s_2<MediaStreamSource.ListenerEntry<MediaStream>> = U3.s_2.just(
        MediaStreamSource.ListenerEntry(createMediaStream(), U3.b_2.s(frameRateSubject))
    )

    /**
     * Only the capturer is paused; the stream itself is kept.
     */
    override fun onPaused() {
        frameRateSource.pause()
    }

    override fun onResumed() {
        frameRateSource.resume()
    }
}
