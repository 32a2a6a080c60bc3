/*
 * Base for local video sources that turns a WebRTC capturer into a media stream and ties its
 * native resources to one capture session. startCapture opens the session by creating the
 * disposable container and asking the subclass for its stream. The subclass builds that stream
 * through createMediaStream, which starts the capturer and registers cleanup for the capturer and
 * its source. release clears the references and disposes the container, and events from
 * observeStreamState drive the onResumed and onPaused hooks.
 */
package com.zenrolix

import android.content.Context
import com.zenrolix.SdkRuntimeException.ErrorCause
import org.webrtc.MediaStream
import org.webrtc.PeerConnectionFactory
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoTrack
import androidx.core.util.Pair
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.disposables.CancellableDisposable

internal abstract class VideoProvider(
    private var factory: PeerConnectionFactory?,
    private val context: Context,
    private var textureHelper: SurfaceTextureHelper?
) : ActivityHandler {
    /**
     * Doubles as the session state: null before startCapture, live while capturing, and disposed
     * after release.
     */
    private var disposables: CompositeDisposable? = null

    override var isActive: Boolean = false

    protected abstract fun createStream(): Observable<Pair<MediaStream, Completable>>

    /**
     * A second call is refused whether or not the first session was released, so one instance
     * serves only one session.
     */
    override fun startCapture(): Observable<Pair<MediaStream, Completable>> =
        when {
            disposables?.isDisposed == true -> Observable.error(
                SdkRuntimeException(
                    "MediaProvider already released",
                    ErrorCause.INTERNAL_ERROR
                )
            )
            disposables != null -> Observable.error(
                SdkRuntimeException(
                    "MediaProvider already captures media",
                    ErrorCause.INTERNAL_ERROR
                )
            )
            else -> {
                disposables = CompositeDisposable()
                createStream()
            }
        }

    override fun observeStreamState(eventObservable: Observable<String>) {
        // Before startCapture, disposables is null and the event subscription is dropped. After
        // release, the disposed container receives it.
        disposables?.add(
            eventObservable
                .doOnNext { event ->
                    when (event) {
                        "resumed" -> onResumed()
                        "paused" -> onPaused()
                    }
                }
                .ignoreElements()
                .subscribe({}, StreamErrorLogger)
        )
    }

    /**
     * Must run after startCapture and before release, because the factory and the container are
     * both asserted non-null and an asserted null throws.
     */
    fun createMediaStream(
        videoCapturer: VideoCapturer,
        streamId: String,
        width: Int,
        height: Int
    ): MediaStream = createVideoTrack(videoCapturer, streamId, width, height)
        .let { videoTrack ->
            val stream = factory!!.createLocalMediaStream(streamId)
            stream.addTrack(videoTrack)
            // Registered after the source's cleanup in createVideoTrack, and both run when release
            // disposes the container.
            disposables!!.add(CancellableDisposable {
                stopCapture(videoCapturer)
                videoCapturer.dispose()
            })
            stream
        }

    protected fun getContext(): Context = context

    protected fun startCapture(videoCapturer: VideoCapturer, width: Int, height: Int) {
        videoCapturer.startCapture(width, height, CAPTURE_FRAMERATE)
    }

    /**
     * Any error from stopping is caught and dropped, so the cleanup in createMediaStream still
     * goes on to dispose the capturer.
     */
    protected fun stopCapture(videoCapturer: VideoCapturer) {
        try {
            videoCapturer.stopCapture()
        } catch (error: Throwable) {
            error.message
        }
    }

    protected open fun onResumed() {}

    protected open fun onPaused() {}

    /**
     * Before startCapture there is no container yet, so this only clears the two references.
     */
    override fun release() {
        factory = null
        textureHelper = null
        disposables?.dispose()
    }

    private fun createVideoTrack(
        capturer: VideoCapturer,
        streamId: String,
        width: Int,
        height: Int
    ): VideoTrack {
        // The source is created for screencast when the capturer reports itself as one.
        val videoSource = factory!!.createVideoSource(capturer.isScreencast)
        capturer.initialize(textureHelper, context, videoSource.capturerObserver)
        startCapture(capturer, width, height)
        val videoTrack = factory!!.createVideoTrack(streamId, videoSource)
        videoTrack.setEnabled(true)

        disposables!!.add(CancellableDisposable {
            videoSource.dispose()
        })

        return videoTrack
    }

    private object StreamErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger2.e("Glia:VideoProvider", "Stream event observable failed", t)
        }
    }

    private companion object {
        const val CAPTURE_FRAMERATE = 30
    }
}
