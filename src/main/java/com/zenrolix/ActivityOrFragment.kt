/*
 * Wraps one Android host (an Activity, a framework Fragment or an androidx Fragment) behind one
 * interface. Permission requests, activity launches and activity lookup go to the first usable
 * host, checked in the order activity, fragment, fragmentV4. The init block refuses a wrapper in
 * which all three are null.
 */
package com.zenrolix

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import com.zenrolix.SdkRuntimeException.ErrorCause.INVALID_INPUT

/**
 * Wrapper that provides common interface to work with Android's [Activity] and [Fragment] under the hood.
 */
public data class ActivityOrFragment(
    public val activity: Activity?,
    public val fragment: Fragment?,
    public val fragmentV4: androidx.fragment.app.Fragment?
) {

    public constructor(activity: Activity) : this(activity, null, null)
    public constructor(fragment: Fragment) : this(null, fragment, null)
    public constructor(fragment: androidx.fragment.app.Fragment) : this(null, null, fragment)

    init {
        if (activity == null && fragment == null && fragmentV4 == null) {
            throw SdkRuntimeException(
                "At least one of the following must not be null: android.app.Activity, android.app.Fragment, androidx.fragment.app.Fragment.",
                INVALID_INPUT
            )
        }
    }

    /**
     * The public primary constructor allows several hosts to be set at once. A fragment is used
     * only while it is attached, meaning its activity is non-null. If no host qualifies, the
     * request is silently dropped.
     */
    public fun requestPermissions(permissions: Array<out String>, requestCode: Int) {
        activity?.requestPermissions(permissions, requestCode)
            ?: fragment?.takeIf { it.activity != null }?.requestPermissions(permissions, requestCode)
            ?: fragmentV4?.takeIf { it.activity != null }?.requestPermissions(permissions, requestCode)
    }

    public fun startActivityForResult(intent: Intent, requestCode: Int) {
        activity?.startActivityForResult(intent, requestCode)
            ?: fragment?.takeIf { it.activity != null }?.startActivityForResult(intent, requestCode)
            ?: fragmentV4?.takeIf { it.activity != null }?.startActivityForResult(intent, requestCode)
    }

    /**
     * A detached framework fragment gives a null activity, and lookup then falls through to
     * fragmentV4. Its requireActivity throws IllegalStateException when it is not attached. The
     * SdkRuntimeException is reached only when the activity is null, the fragment is detached or
     * absent, and there is no fragmentV4.
     */
    public fun requireActivity(): Activity =
        activity
            ?: fragment?.activity
            ?: fragmentV4?.requireActivity()
            ?: throw SdkRuntimeException(
                "At least one of the following must not be null: android.app.Activity, android.app.Fragment, androidx.fragment.app.Fragment.",
                INVALID_INPUT
            )
}
