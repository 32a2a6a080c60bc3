/*
 * Feeds WebRTC with video of the app's own windows. Once initialize supplies a
 * SurfaceTextureHelper and an observer, startCapture starts a main-thread timer whose rate follows
 * fpsObservable. Each tick draws every visible window view onto a hardware canvas of a Surface
 * backed by the helper's texture. Because the capturer listens to the helper, the rendered frames
 * come back through onFrame, which tags them with the rotation chosen for that draw and forwards
 * them to the observer. pause, resume and stopCapture toggle the paused flag that the loop checks,
 * while dispose ends the loop for good; the lifecycle methods and drawFrame synchronize on this.
 */
package com.zenrolix

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Surface
import android.view.View
import android.view.inspector.WindowInspector
import java.util.Comparator
import java.util.concurrent.TimeUnit
import org.webrtc.CapturerObserver
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoFrame
import org.webrtc.VideoSink
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * A [VideoCapturer] that draws the app's visible window views into the capture surface.
 */
class WindowFrameCapturer(
    fpsObservable: Observable<Int>,
    private val resources: Resources
) : VideoSink, VideoCapturer {
    companion object {
        private const val TAG = "Glia:Medra:WindowVideo"

        private const val MAX_RETRIES = 3

        /**
         * Converts frames per second to milliseconds between frames by integer division: 30 fps
         * gives 1000 / 30 = 33 ms. A value of 0 throws ArithmeticException.
         */
        private val Int.millisInterval: Long get() {
            return 1000L / this
        }
    }

    // Is null before initialization / capture and disposal.
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    /**
     * initialize creates this over the helper's SurfaceTexture; drawFrame draws into it and
     * dispose releases it.
     */
    private var surface: Surface? = null
    /**
     * Receives the start and stop notices and every frame that onFrame forwards.
     */
    private var observer: CapturerObserver? = null

    // Width and height of the frames we are going to capture.
    private var width: Int = 0
    private var height: Int = 0

    // Rotation that needs to be applied to the resulting frame in order for the receiving side to
    // render it correctly. This flag is set on every frame.
    private var rotation: Int = 0

    /**
     * The loop checks this on every tick; while it is true, ticks draw nothing, but the timer and
     * the surface stay alive.
     */
    private var paused: Boolean = false
    /**
     * Holds the configuration orientation recorded at startCapture; 0 means nothing has been
     * recorded yet. drawFrame compares it with the current orientation to detect that the device
     * has turned.
     */
    private var orientation: Int = 0

    /**
     * Each new fps value becomes a frame interval in milliseconds.
     */
    private val fpsSource: Observable<Long> = fpsObservable.map(FrameIntervalMapper)
    private val viewSnapshotter = SurfaceViewCopier()
    /**
     * Starts as a live empty Disposable, so the capturer counts as not disposed until dispose
     * runs; startCaptureLoop replaces it with the loop subscription.
     */
    private var captureSubscription: Disposable = Disposable.empty()
    /**
     * Counts the drawFrame failures still allowed before the capturer pauses itself; it resets
     * after every frame that gets a canvas.
     */
    private var retriesLeft: Int = MAX_RETRIES

    private fun checkNotDisposed() {
        if (captureSubscription.isDisposed) {
            throw IllegalStateException("Capturer is disposed.")
        }
    }

    private fun getWindowViews(): List<View> {
        // From API 29 the public WindowInspector lists the window root views. Older versions read
        // them by reflection, and any failure there becomes an IllegalStateException that
        // drawFrame counts as a failed frame.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowInspector.getGlobalWindowViews()
        } else {
            try {
                getViewsViaReflection()
            } catch (e: Exception) {
                throw IllegalStateException("Failed to get in app layout screenshot", e)
            }
        }
    }

    private fun startCaptureLoop(scheduler: Scheduler = AndroidSchedulers.mainThread()) {
        // switchMap drops the old timer whenever fpsSource emits, so a new rate takes effect at
        // once: going from 30 to 15 fps swaps a 33 ms interval for a 66 ms one. Ticks matter only
        // for their side effect, so the elements are ignored and only errors reach the logger.
        captureSubscription = fpsSource
            .switchMap(IntervalSupplier(scheduler))
            .filter { paused.not() }
            .doOnNext { drawFrame() }
            .ignoreElements()
            .subscribe({ /*nop*/ }, ObservableErrorLogger)
    }

    private fun Canvas.drawBackground() {
        drawColor(Color.BLACK, PorterDuff.Mode.SRC)
    }

    private fun sortVisibleViews(views: List<View>): List<View> {
        // Keeps only VISIBLE views and puts those with opaque backgrounds first. A stable re-sort
        // by elevation then draws lower views first, and views of equal elevation keep the
        // opaque-first order.
        return views.filter { view -> view.visibility == View.VISIBLE }
            .sortedWith(BackgroundAlphaComparator)
            .sortedWith(ElevationComparator)
    }

    private fun getViewsViaReflection(): List<View> {
        val clazz = Class.forName("android.view.WindowManagerGlobal")

        val instance = clazz.getMethod("getInstance")
            .invoke(null)

        val field = clazz
            .getDeclaredField("mViews")
            .apply { isAccessible = true }

        // The field may hold a List or an array of views; any other type yields an empty list.
        return when (val viewContainer = field[instance]) {
            is List<*> -> viewContainer as List<View>
            is Array<*> -> (viewContainer as Array<View>).toList()
            else -> arrayListOf()
        }
    }
    private object ObservableErrorLogger: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger2.error(TAG, "Error in  WindowFrameCapturer observable", t)
        }

    }
    private fun drawFrame() {
        val errorLogger: (Exception) -> Unit = { throwable ->
            Logger2.debug(TAG, "Failed to read SurfaceView content: ${throwable.message}")
        }
        synchronized(this) {
            // dispose may have run between the tick and taking the lock, and drawing then would
            // use a released surface.
            if (captureSubscription.isDisposed) {
                return
            }
            try {
                // A missing helper or surface throws here, and the catch below counts that as a
                // failure.
                val surfaceTextureHelper = checkNotNull(this.surfaceTextureHelper)
                val surface = checkNotNull(this.surface)
                val views = sortVisibleViews(getWindowViews())
                // A null canvas skips the frame and leaves the retry count as it is.
                val canvas: Canvas? = surface.lockHardwareCanvas()
                if (canvas != null) {
                    try {
                        // SRC mode replaces the whole previous frame with black before the views
                        // are drawn over it.
                        canvas.drawBackground()
                        // If the device has turned since startCapture, the canvas is rotated 90
                        // degrees and shifted by width so the content stays in view. The frame is
                        // then tagged 270 for the receiving side.
                        if (orientation != 0 && orientation != resources.configuration.orientation) {
                            canvas.rotate(90F)
                            canvas.translate(0F, -(width.toFloat()))
                            rotation = 270
                        } else {
                            rotation = 0
                        }
                        // Views are drawn in the order sortVisibleViews gives, so later ones land
                        // on top. A failure to read one view's content only goes to errorLogger.
                        views.forEach { view ->
                            viewSnapshotter.capture(
                                canvas,
                                view,
                                surfaceTextureHelper.handler,
                                errorLogger
                            )
                        }
                    } finally {
                        // Posting in finally keeps the canvas from staying locked when a view
                        // throws while drawing.
                        surface.unlockCanvasAndPost(canvas)
                    }
                    retriesLeft = MAX_RETRIES
                }
            } catch (error: Throwable) {
                Logger2.error(TAG, "Failed to capture window snapshot, retries left: $retriesLeft", error)
                // Starting from 3, failures one to three lower the count to 0, and a fourth
                // failure in a row pauses the capturer.
                if (retriesLeft < 1) {
                    Logger2.error(TAG, "Pausing WindowFrameCapturer due too many errors")
                    pause()
                } else {
                    retriesLeft -= 1
                }
            }
        }
    }

    override fun changeCaptureFormat(width: Int, height: Int, ignoredFps: Int) {
        synchronized(this) {
            // The texture is resized only when the size really changes. The fps argument is
            // ignored because fpsObservable sets the rate.
            if (this.width != width || this.height != height) {
                this.surfaceTextureHelper?.setTextureSize(width, height)
                this.width = width
                this.height = height
            }
        }
    }

    override fun dispose() {
        synchronized(this) {
            // This runs only once: it stops listening, releases the surface and disposes the loop.
            // Any later startCapture call throws.
            if (!captureSubscription.isDisposed) {
                stopCapture()
                this.surface?.release()
                captureSubscription.dispose()
            }
        }
    }

    /**
     * Pauses the capturer without releasing any resources.
     * Can be resumed with [resume] or stopped with [stopCapture]
     */
    fun pause() {
        synchronized(this) {
            this.paused = true
        }
    }

    /**
     * Resumes the capturer
     */
    fun resume() {
        synchronized(this) {
            this.paused = false
        }
    }

    override fun initialize(surfaceTextureHelper: SurfaceTextureHelper,
                            ignored: Context,
                            observer: CapturerObserver) {
        synchronized(this) {
            this.surfaceTextureHelper = surfaceTextureHelper
            this.observer = observer
            this.surface = Surface(surfaceTextureHelper.surfaceTexture)
        }
    }


    override fun isScreencast(): Boolean = false

    /**
     * startCapture registers this as the helper's listener, so frames rendered into the surface
     * arrive here. Each buffer is rewrapped with the rotation of the latest draw.
     */
    override fun onFrame(frame: VideoFrame?) {
        frame?.let {
            observer?.onFrameCaptured(VideoFrame(frame.buffer, rotation, frame.timestampNs))
        }
    }

    override fun startCapture(width: Int, height: Int, fps: Int) {
        synchronized(this) {
            // Requires a capturer that has been initialized and not disposed.
            checkNotDisposed()
            if (surfaceTextureHelper == null) {
                throw IllegalStateException("BitmapFrameCapturer must be initialized before calling startCapture.")
            }

            // The orientation, the listener and the texture size are all set before the loop
            // starts, so the first tick has what it needs.
            orientation = resources.configuration.orientation
            observer?.onCapturerStarted(true)
            surfaceTextureHelper?.startListening(this)
            changeCaptureFormat(width, height, fps)
            startCaptureLoop()
            paused = false
        }
    }

    override fun stopCapture() {
        synchronized(this) {
            // The timer keeps ticking but draws nothing until the paused flag is cleared again.
            surfaceTextureHelper?.stopListening()
            observer?.onCapturerStopped()
            paused = true
        }
    }

    private object FrameIntervalMapper : Function<Int, Long> {
        override fun apply(fps: Int): Long = fps.millisInterval
    }

    private class IntervalSupplier(
        private val scheduler: Scheduler
    ) : Function<Long, ObservableSource<Long>> {
        override fun apply(millisInterval: Long): ObservableSource<Long> = Observable.interval(
            millisInterval,
            TimeUnit.MILLISECONDS,
            scheduler
        )
    }


    private object BackgroundAlphaComparator : Comparator<View> {
        override fun compare(view1: View, view2: View): Int {
            // A background that is not a ColorDrawable counts as transparent. Because false sorts
            // before true, views with opaque backgrounds come first.
            val bg1 = view1.background as? ColorDrawable
            val bg2 = view2.background as? ColorDrawable

            val alpha1 = Color.alpha(bg1?.color ?: Color.TRANSPARENT) < 255
            val alpha2 = Color.alpha(bg2?.color ?: Color.TRANSPARENT) < 255

            return alpha1.compareTo(alpha2)
        }
    }

    private object ElevationComparator : Comparator<View> {
        override fun compare(view1: View, view2: View): Int {
            // A lower elevation compares smaller, so that view is drawn earlier and ends up
            // underneath.
            return view1.elevation.compareTo(view2.elevation)
        }
    }
}
