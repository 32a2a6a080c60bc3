package com.zenrolix

import android.Manifest
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import io.reactivex.rxjava3.subjects.ReplaySubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.Optional
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.MediaStream
import org.webrtc.PeerConnectionFactory
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import androidx.core.util.Pair
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Camera capture follows the process lifecycle and runs only while the app is at least STARTED.
 */
internal class CameraMediaProvider(factory: PeerConnectionFactory, context: Context, textureHelper: SurfaceTextureHelper,
                                   private val permissions: PermissionRequester2,
                                   private val deviceObservable: Observable<Optional<String>>)
    : VideoProvider(factory, context, textureHelper), LifecycleEventObserver {

    // Whether the current camera faces the front
    private var isFrontFacing = false
    // Active WebRTC capturer
    private var capturer: VideoCapturer? = null
    // Subscription to the device list
    private var deviceSubscription: Disposable? = null
    /**
     * Passed as width 640 and height 480 to both createMediaStream and startCapture.
     */
    private val captureSize = Point(640, 480)
    // The subject which we notify once we can provide the stream
    private val streamSubject: Subject<MediaStream> by lazy { ReplaySubject.create() }
    // Handler bound to the main thread
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val lifecycle: Lifecycle get() = ProcessLifecycleOwner.get().lifecycle

    /**
     * Without the permission, the stream arrives only after onRequestPermissionsResult. A negative
     * request code means no request can be made, so an error is returned at once.
     */
    override fun createStream(): Observable<Pair<MediaStream, Completable>> {
        // Check if the permission is granted and set up an observable to notify upon the result
        if (permissions.hasPermission(Manifest.permission.CAMERA)) {
            maybeStart()
            // Lifecycle observers must be added on the main thread, hence the post.
            postStart()
        } else if (permissions.requestCode < 0) {
            return Observable.error(SdkRuntimeException("MediaProvider doesn't have code required to request missing permission",
                    SdkRuntimeException.ErrorCause.INTERNAL_ERROR))
        } else {
            permissions.requestPermission(Manifest.permission.CAMERA)
        }
        // Return the awaiting stream subject
        return streamSubject.map { Pair.create(it, Completable.complete()) }
    }

    /**
     * Uses Camera2 when the device supports it, otherwise the legacy Camera1 API.
     */
    private fun createEnumerator(): CameraEnumerator =
        if (Camera2Enumerator.isSupported(getContext())) Camera2Enumerator(getContext()) else Camera1Enumerator()

    /**
     * Returns null for a null name; otherwise the new capturer and its facing become the current
     * ones.
     */
    private fun createCapturer(name: String?): VideoCapturer? {
        if (name == null) return null
        val enumerator = createEnumerator()
        // Create a capturer for specified device
        val capturer = enumerator.createCapturer(name, null)
        // Remember whether the camera faces the front
        isFrontFacing = enumerator.isFrontFacing(name)
        this.capturer = capturer
        return capturer
    }

    private fun startDeviceCapture(name: String?) {
        // Start with device capturer
        val capturer = createCapturer(name)
        // If not found
        if (capturer == null) {
            streamSubject.onError(SdkRuntimeException("Failed to create media stream",
                    SdkRuntimeException.ErrorCause.INTERNAL_ERROR))
        } else try {
            // Try to create and publish the stream
            streamSubject.onNext(this.createMediaStream(capturer, "GLIAMSv0", captureSize.x, captureSize.y))
        } catch (e: Exception) {
            // On failure stop observing the app lifecycle
            postStop()
            streamSubject.onError(SdkRuntimeException("Can't start the media stream",
                    SdkRuntimeException.ErrorCause.INTERNAL_ERROR))
        }
    }

    /**
     * For each emitted device, capture stops, the new device starts, and only then is the previous
     * capturer disposed.
     */
    private fun subscribeToDevices() {
        if (deviceSubscription != null) return
        deviceSubscription = deviceObservable.subscribe { device ->
            // Stop the current session
            stopCurrentCapture()
            // Swap the old capturer
            val oldCapturer = capturer
            // And start a new one
            startDeviceCapture(device.orElse(null))
            // Disposed only after startDeviceCapture has run, so the replacement is created before
            // the old capturer goes away.
            oldCapturer?.dispose()
        }
    }

    private fun maybeStart() {
        // Capture only while the app is at least started
        if (isStarted) {
            // Resume existing or subscribe to the device list
            val capturer = capturer
            // A capturer that already exists is restarted at the same size.
            if (capturer != null) {
                // Resume
                startCapture(capturer, captureSize.x, captureSize.y)
            } else {
                // Wait for the signal allowing to start the first capture
                subscribeToDevices()
            }
        } else {
            // Below STARTED, any running capture is stopped instead.
            stopCurrentCapture()
        }
    }

    private val isStarted: Boolean get() = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    private fun releaseAll() {
        postStop()
        stopCurrentCapture()
    }

    private fun pauseCapture() = stopCurrentCapture()

    private fun resumeCapture() = maybeStart()

    private fun stopCurrentCapture() {
        capturer?.let(::stopCapture)
    }

    private fun postStart() {
        mainHandler.post { lifecycle.addObserver(this) }
    }

    private fun postStop() {
        mainHandler.post { lifecycle.removeObserver(this) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Ignore results of requests made with other codes
        if (this.permissions.requestCode != requestCode) {
            return
        }
        // Check for the result
        if (this.permissions.isPermissionGranted(Manifest.permission.CAMERA, permissions, grantResults)) {
            // If granted - try to preview
            maybeStart()
            // Start observing the app lifecycle
            postStart()
        } else {
            // A denial ends the stream with a PERMISSIONS_DENIED error.
            streamSubject.onError(SdkRuntimeException("Participant declined camera permission request",
                    SdkRuntimeException.ErrorCause.PERMISSIONS_DENIED))
        }
    }

    /**
     * ON_STOP and ON_START pause and resume the same capturer; ON_DESTROY also detaches from the
     * lifecycle.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> resumeCapture()
            Lifecycle.Event.ON_STOP -> pauseCapture()
            Lifecycle.Event.ON_DESTROY -> releaseAll()
            else -> {}
        }
    }

    override fun release() {
        super.release()
        deviceSubscription?.dispose()
        deviceSubscription = null
        // Unregistration is posted to the main thread, like the registration.
        postStop()
    }

}
