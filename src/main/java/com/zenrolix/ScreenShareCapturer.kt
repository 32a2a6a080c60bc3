/*
 * Supplies a screen-capture video stream: createStream asks the permission requester to start
 * screen capture and returns the stream subject, and the matching activity result either builds a
 * MediaStream sized to the current screen and replays it, or fails the subject. Each emitted
 * stream comes paired with a Completable that completes when the system stops the media
 * projection.
 */
package com.zenrolix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.media.projection.MediaProjection
import android.os.Build
import android.util.DisplayMetrics
import androidx.annotation.RequiresApi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.Subject
import org.webrtc.MediaStream
import org.webrtc.PeerConnectionFactory
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import androidx.core.util.Pair

internal class ScreenShareCapturer(
    factory: PeerConnectionFactory,
    context: Context,
    textureHelper: SurfaceTextureHelper,
    private val permissions: PermissionRequester2,
) : VideoProvider(factory, context, textureHelper) {
    /**
     * A ReplaySubject, so a subscriber that arrives after the activity result still gets the
     * stream, or the decline error, which is then replayed to every later subscriber.
     */
    private val streamSubject: Subject<MediaStream> = io.reactivex.rxjava3.subjects.ReplaySubject.create()
    private val stopSubject: Subject<Unit> = io.reactivex.rxjava3.subjects.PublishSubject.create()

    private fun createStream(intent: Intent) = getScreenRect().let { rect ->
        createMediaStream(createCapturer(intent), "GLIAMSs0", rect.width(), rect.height())
    }

    private fun createCapturer(intent: Intent): VideoCapturer =
        ScreenCapturerAndroid(intent, object : MediaProjection.Callback() {
            override fun onStop() {
                // Completing the subject completes every Completable built from it, including ones
                // created later.
                stopSubject.onComplete()
            }
        })

    private fun getScreenRect(): Rect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Both branches return a rect at the origin, so width and height are just the pixel size,
        // for example 1080 by 2340.
        getRectApi30()
    } else {
        getRectLegacy()
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun getRectApi30(): Rect {
        val wMetrics = permissions.getActivity().windowManager.currentWindowMetrics
        return Rect(0, 0, wMetrics.bounds.width(), wMetrics.bounds.height())
    }

    @Suppress("DEPRECATION")
    private fun getRectLegacy(): Rect {
        val metrics = DisplayMetrics()
        permissions.getActivity().windowManager.defaultDisplay.getMetrics(metrics)
        return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
    }

    override fun createStream(): Observable<Pair<MediaStream, Completable>> {
        permissions.startScreenCapture()
        return streamSubject.map {
            Pair.create(it, Completable.fromObservable(stopSubject))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored; an OK result without data emits nothing.
        if (permissions.requestCode != requestCode) return
        when (resultCode) {
            Activity.RESULT_OK -> streamSubject.onNext(createStream(data ?: return))
            else -> streamSubject.onError(
                SdkRuntimeException(
                    "Participant declined screen sharing request",
                    SdkRuntimeException.ErrorCause.PERMISSIONS_DENIED
                )
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {}

}
