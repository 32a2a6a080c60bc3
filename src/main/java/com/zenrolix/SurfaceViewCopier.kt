package com.zenrolix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.Phaser

internal typealias ErrorCallback = (Exception) -> Unit
internal typealias PixelCopyCallback = (Int, Bitmap?) -> Unit

/**
 * PixelCopy.Request executes asynchronously, with no promise when calling a succeeded/failed callback.
 * This is a helper class to make sure all externally passed resources are released only after the callback has been called;
 * it wraps each async callback with [Phaser.register] and [Phaser.arriveAndDeregister].
 */
internal class SurfaceViewCopier {

    /**
     * The one initial party is the capturing thread. Each pending pixel copy adds another and
     * removes it in its callback.
     */
    private val phaser = Phaser(1)
    private val location = IntArray(2)
    private val surfaceViews: ArrayList<View> = ArrayList()

    fun capture(canvas: Canvas, view: View, handler: Handler, onErrorCallback: ErrorCallback) {
        drawView(canvas, view)
        copySurfaceViews(canvas, findSurfaceViews(view), handler, onErrorCallback)
    }

    private fun drawView(canvas: Canvas, target: View) {
        // A view that is not laid out has no position or size, so nothing is drawn for it.
        if (!target.isLaidOut) {
            return
        }

        // The location array is shared state, so it is guarded by a lock
        synchronized(location) {
            target.getLocationOnScreen(location)
            // Coordinates are screen-based, so the canvas is expected to cover the whole screen.
            // For a view at (0, 120), drawing shifts down by 120.
            canvas.translate(location[0].toFloat(), location[1].toFloat())

            target.draw(canvas)

            // Restore original offset
            canvas.translate(-location[0].toFloat(), -location[1].toFloat())
        }
    }

    private fun copySurfaceViews(
        canvas: Canvas,
        surfaces: List<View>,
        handler: Handler,
        onError: ErrorCallback
    ) {
        if (surfaces.isEmpty()) {
            return
        }

        for (view in surfaces) {
            val surface = view as SurfaceView
            // Bitmap.createBitmap rejects zero or negative sizes, and an invalid surface has
            // nothing to copy.
            if (surface.width <= 0 || surface.height <= 0 || !surface.holder.surface.isValid) {
                continue
            }

            // Registered before the request so the wait below cannot advance before this callback
            // runs.
            phaser.register()
            readSurfacePixels(surface, handler) { result, copy ->
                if (result == PixelCopy.SUCCESS && copy != null) {
                    drawBitmapAtView(canvas, copy, surface)
                } else if (result != PixelCopy.ERROR_SOURCE_NO_DATA) {
                    // A surface without drawn content is skipped silently; other failures are reported
                    onError.invoke(RuntimeException("Failed to read SurfaceView content. Error code: $result"))
                }

                // Reached on every result, including failures. Skipping it would block
                // arriveAndAwaitAdvance forever.
                phaser.arriveAndDeregister()
            }
        }

        // Wait until all frames were captured or discarded
        phaser.arriveAndAwaitAdvance()
    }

    private fun drawBitmapAtView(canvas: Canvas, bitmap: Bitmap, target: View) {
        // The location array is shared state, so it is guarded by a lock
        synchronized(location) {
            target.getLocationOnScreen(location)

            // Draw the frame on the requested location
            canvas.drawBitmap(bitmap, location[0].toFloat(), location[1].toFloat(), null)

            // Release resources without waiting for the next GC call
            bitmap.recycle()
        }
    }

    private fun readSurfacePixels(
        surface: SurfaceView,
        handler: Handler,
        callback: PixelCopyCallback
    ) {
        val copy = Bitmap.createBitmap(surface.width, surface.height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(surface, copy, { result -> callback(result, copy) }, handler)
    }

    private fun findSurfaceViews(target: View): List<View> {
        // The same list is reused on every capture, so the previous result is overwritten.
        surfaceViews.clear()
        collectSurfaceViews(target, surfaceViews)
        return surfaceViews
    }

    private fun collectSurfaceViews(target: View, output: ArrayList<View>) {
        // A SurfaceView is collected whole. Only ViewGroups are searched further. The target
        // itself is included if it is a SurfaceView.
        when (target) {
            is SurfaceView -> output.add(target)
            is ViewGroup -> {
                for (i in 0 until target.childCount) {
                    collectSurfaceViews(target.getChildAt(i), output)
                }
            }
        }
    }
}
