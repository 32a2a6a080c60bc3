/*
 * Supplies a screen-capture video source. A WindowFrameCapturer, driven by the given frame-rate
 * stream, feeds a media stream sized to the display. Pause and resume calls are forwarded to that
 * capturer.
 */
package com.zenrolix

import android.content.Context
import androidx.core.util.Pair
import org.webrtc.MediaStream
import org.webrtc.PeerConnectionFactory
import org.webrtc.SurfaceTextureHelper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

internal class ScreenShareMediaSource(
    factory: PeerConnectionFactory, context: Context,
    textureHelper: SurfaceTextureHelper,
    frameRateObservable: Observable<Int>
) : VideoProvider(
    factory, context, textureHelper
) {
    private val frameRateSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<Any>()
    private val frameRateSource: WindowFrameCapturer = WindowFrameCapturer(frameRateObservable, context.resources)

    /**
     * Width and height are read from the current display metrics each time a stream is created.
     */
    private fun createMediaStream(): MediaStream = createMediaStream(
        frameRateSource, "GLIAMSo0",
        getContext().resources.displayMetrics.widthPixels,
        getContext().resources.displayMetrics.heightPixels
    )

    /**
     * Emits exactly one pair. Its Completable completes when frameRateSubject completes and fails
     * when that subject errors.
     */
    override fun createStream(): Observable<Pair<MediaStream, Completable>> = Observable.just(
        Pair(createMediaStream(), Completable.fromObservable(frameRateSubject))
    )

    override fun onPaused() {
        frameRateSource.pause()
    }

    override fun onResumed() {
        frameRateSource.resume()
    }
}
