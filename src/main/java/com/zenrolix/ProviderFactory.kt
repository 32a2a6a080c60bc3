/*
 * Holds the settings for one kind of local video source and builds the matching VideoProvider
 * later, once the WebRTC factory, Android context and texture helper are at hand. The camera and
 * screen variants wrap their permission payload in a new requester on each create call, while the
 * window variant passes its frame-rate stream straight to its source.
 */
package com.zenrolix

import android.content.Context
import org.webrtc.PeerConnectionFactory
import org.webrtc.SurfaceTextureHelper
import io.reactivex.rxjava3.core.Observable
import java.util.Optional

/**
 * Sealed, so a when over it can list every variant without an else branch.
 */
internal sealed interface ProviderFactory {

    fun create(
        factory: PeerConnectionFactory,
        context: Context,
        textureHelper: SurfaceTextureHelper,
    ): VideoProvider

    /**
     * As data classes, variants compare equal when their settings are equal, with observables
     * compared by their own equals.
     */
    data class Window(
        private val frameRateObservable: Observable<Int>
    ) : ProviderFactory {

        override fun create(
            factory: PeerConnectionFactory,
            context: Context,
            textureHelper: SurfaceTextureHelper,
        ): VideoProvider {
            return ScreenShareMediaSource(
                factory, context, textureHelper, frameRateObservable
            )
        }
    }

    data class CameraFactory(
        private val permissionPayload: PermissionPayload,
        private val deviceObservable: Observable<Optional<String>>
    ) : ProviderFactory {

        override fun create(
            factory: PeerConnectionFactory,
            context: Context,
            textureHelper: SurfaceTextureHelper,
        ): VideoProvider {
            return CameraMediaProvider(
                factory, context, textureHelper,
                PermissionRequester2(permissionPayload),
                deviceObservable
            )
        }
    }

    data class ScreenFactory(
        private val permissionPayload: PermissionPayload,
        val mode: ServiceBoundType,
    ) : ProviderFactory {

        override fun create(
            factory: PeerConnectionFactory,
            context: Context,
            textureHelper: SurfaceTextureHelper,
        ): VideoProvider {
            return ScreenShareCapturer(
                factory, context, textureHelper,
                PermissionRequester2(permissionPayload)
            )
        }
    }

}
