/*
 * Pairs a permission request code with the host that issues it.
 */
package com.zenrolix

data class PermissionPayload(
    val requestCode: Int,
    val activityOrFragment: ActivityOrFragment
)
