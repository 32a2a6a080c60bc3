package com.zenrolix

import android.app.Activity
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import androidx.core.content.ContextCompat

/**
 * Helper class that captures the essential parts of the request and provides useful methods to handle permission requests and validation.
 */
internal class PermissionRequester2(payload: PermissionPayload) {
    private val host = payload.activityOrFragment
    val requestCode = payload.requestCode

    /**
     * Get the activity for the permission request.
     */
    fun getActivity(): Activity {
        return host.requireActivity()
    }

    /**
     * Check if the permission is granted.
     *
     * @param permission The permission to check.
     * @return true if the permission is granted, false otherwise.
     */
    fun hasPermission(permission: String): Boolean {
        return (host.requireActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Request the permission.
     *
     * @param permission The permission to request.
     */
    fun requestPermission(permission: String) {
        host.requestPermissions(arrayOf(permission), requestCode)
    }

    /**
     * Check if the permission is granted.
     *
     * @param permission The permission to check.
     * @param requestedPermissions The requested permissions.
     * @param grantResults The grant results.
     * @return true if the permission is granted, false otherwise.
     */
    fun isPermissionGranted(
        permission: String,
        requestedPermissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        // Only the first requested permission and its result are checked. Empty arrays count as
        // not granted.
        return requestedPermissions.isNotEmpty() && grantResults.isNotEmpty() && requestedPermissions[0] == permission && grantResults[0] == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Start the screen capture to get a projection.
     */
    fun startScreenCapture() {
        // With request code 6549 no capture intent is started.
        if (6549 == requestCode) {
            return
        }
        // Looks up the service from the host activity, then a framework fragment's activity, then
        // a support fragment's activity.
        val mediaProjectionManager = host.activity?.let {
            ContextCompat.getSystemService(it, MediaProjectionManager::class.java)
        }
            ?: (host.fragment?.activity?.let {
                ContextCompat.getSystemService(it, MediaProjectionManager::class.java)
            }) ?: (host.fragmentV4?.activity?.let {
            ContextCompat.getSystemService(it, MediaProjectionManager::class.java)
        })
        // If no activity is available, returns without starting capture or reporting a result.
        mediaProjectionManager ?: return
        val mediaProjectionIntent = mediaProjectionManager.createScreenCaptureIntent()
        host.startActivityForResult(mediaProjectionIntent, requestCode)
    }
}
