/*
 * Shows toasts on the main thread for any caller, using an optional context.
 */
package com.zenrolix

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

class Toaster(private var context: Context? = null) {

    private fun runOnMainThread(task: () -> Unit) {
        Handler(Looper.getMainLooper()).post(task)
    }

    fun showToast(message: String, @Toast.Duration duration: Int) {
        // Posting defers the toast even when called on the main thread, and a null context drops
        // it silently.
        runOnMainThread {
            context?.let {
                Toast.makeText(it, message, duration).show()
            }
        }
    }

    fun getContext() = context
}
