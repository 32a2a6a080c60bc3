package com.zenrolix

import android.content.Context
import android.content.Intent
import org.webrtc.EglBase
import org.webrtc.MediaStream
import org.webrtc.PeerConnectionFactory
import org.webrtc.SurfaceTextureHelper

internal class WebRtcSessionFactory(
    private val factory: PeerConnectionFactory,
    private val context: Context,
    private val textureHelper: SurfaceTextureHelper,
    private val eglContext: EglBase.Context,
    private val isForegroundObservable: U3.s_2<Any?>
) {

    /**
     * Only the provider from the latest startVideo call receives forwarded activity and permission
     * results.
     */
    private var activeProvider: ActivityHandler? = null

    fun startVideo(
        videoSource: VideoStreamSource,
        signalingChannel: SignalingChannel
    ): U3.s_2<OutgoingVideoStream> {
        val provider = videoSource.create(factory, context, textureHelper)
        // activeProvider is set before the null check, so a null provider clears it and then the
        // !! below throws.
        activeProvider = provider
        // Each emitted media pair creates a new session, and that session's observe stream is
        // attached to the provider.
        return provider!!.pubSub
            .map { media: B.d_2<*, *> ->
                createSession(videoSource, media, provider, signalingChannel, isForegroundObservable)
            }
            .doOnNext { session: OutgoingVideoStream -> provider.attachStreamObservable(session.observe()) }
    }

    fun createSession(
        videoSource: VideoStreamSource,
        media: B.d_2<*, *>,
        provider: ActivityHandler,
        signalingChannel: SignalingChannel,
        isForegroundObservable: U3.s_2<Any?>
    ): OutgoingVideoStream {
        // The screen-share path requires both the stream and the completable to be non-null. The
        // other path passes them on as they are, possibly null.
        val stream = media.a as MediaStream?
        val completable = media.b as U3.b_2?
        return if (videoSource is VideoStreamSource.ScreenShare) {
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
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        activeProvider?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun createRemoteStream(stream: MediaStream): MediaStreamRenderer? {
        return MediaStreamRenderer(stream, eglContext)
    }
}
