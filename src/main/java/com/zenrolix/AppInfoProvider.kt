/*
 * Reads the app's version name, using "unknown" on any failure or null result, and tests the
 * debuggable bit in the application flags.
 */
package com.zenrolix

import android.content.Context
import android.content.pm.ApplicationInfo

object AppInfoProvider {
    fun getVersionName(context: Context): String = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
    }.getOrDefault("unknown")

    fun isAppDebuggable(context: Context) : Boolean =
        (context.applicationInfo.flags and (ApplicationInfo.FLAG_DEBUGGABLE)) != 0
}
