/*
 * Builds outgoing video sessions from a capture provider and a signaling channel, and builds
 * renderers for remote streams. All of these share one PeerConnectionFactory, texture helper and
 * EGL context. startVideo creates a provider from the given source and remembers it as the active
 * one. It then maps each captured stream and Completable pair into a session whose state stream is
 * fed back to that provider. Activity and permission results are forwarded only to the most recent
 * provider, so they do nothing before startVideo is called.
 */
package com.zenrolix

import android.content.Context
import android.content.Intent
import org.webrtc.EglBase
import org.webrtc.MediaStream
import org.webrtc.PeerConnectionFactory
import org.webrtc.SurfaceTextureHelper
import androidx.core.util.Pair
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

internal class WebRtcSessionFactory(
    private val factory: PeerConnectionFactory,
    private val context: Context,
    private val textureHelper: SurfaceTextureHelper,
    private val eglContext: EglBase.Context,
    private val isForegroundObservable: Observable<Boolean>
) {

    /**
     * Replaced on every startVideo call, after which an earlier provider no longer receives
     * forwarded results.
     */
    private var activeProvider: ActivityHandler? = null

    fun startVideo(
        videoSource: ProviderFactory,
        signalingChannel: ConnectionChannel
    ): Observable<OutgoingVideoStream> {
        val provider = videoSource.create(factory, context, textureHelper)
        activeProvider = provider
        return provider!!.startCapture()
            .map { media: Pair<*, *> ->
                createSession(videoSource, media, provider, signalingChannel, isForegroundObservable)
            }
            .doOnNext { session: OutgoingVideoStream -> provider.observeStreamState(session.stateStream) }
    }

    fun createSession(
        videoSource: ProviderFactory,
        media: Pair<*, *>,
        provider: ActivityHandler,
        signalingChannel: ConnectionChannel,
        isForegroundObservable: Observable<Boolean>
    ): OutgoingVideoStream {
        // The pair holds the MediaStream first and the Completable second. Screen sources produce
        // a ScreenShareStream, which also takes the mode and the foreground stream; any other
        // source gets a plain OutgoingVideoStream.
        val stream = media.first as MediaStream?
        val completable = media.second as Completable?
        return if (videoSource is ProviderFactory.ScreenFactory) {
            val mode = videoSource.mode
            ScreenShareStream(
                mode,
                stream!!,
                completable!!,
                provider,
                eglContext,
                signalingChannel,
                isForegroundObservable
            )
        } else {
            OutgoingVideoStream(stream, completable, provider, eglContext, signalingChannel)
        }
    }

    fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activeProvider?.onActivityResult(requestCode, resultCode, data)
    }

    fun forwardPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        activeProvider?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun createRemoteStream(stream: MediaStream): MediaStreamRenderer? {
        return MediaStreamRenderer(stream, eglContext)
    }
}
