/*
 * Contract for an activity-bound capture component: it receives activity and permission results
 * (no-ops by default), observes stream state strings, starts capture yielding a MediaStream paired
 * with a Completable, and is released when done.
 */
package com.zenrolix

import android.content.Intent
import androidx.core.util.Pair
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import org.webrtc.MediaStream

interface ActivityHandler {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    fun release()

    fun observeStreamState(stateStream: Observable<String>)

    fun startCapture() : Observable<Pair<MediaStream, Completable>>

    val isActive: Boolean
}
