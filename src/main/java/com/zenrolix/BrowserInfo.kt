/*
 * Builds a device description for Gson serialization from fixed browser and device type strings,
 * an OS string holding the SDK level, and a display name made from the manufacturer and model.
 */
package com.zenrolix

import android.os.Build
import com.google.gson.annotations.SerializedName
import java.util.Locale

// Holds information about a browser
class BrowserInfo {
    @SerializedName("browser_type") private val browserType: String = "android_sdk"
    @SerializedName("device_type") private val deviceType: String = "mobile"
    @SerializedName("os_type") private val osType: String = "Android ${Build.VERSION.SDK_INT}"
    @SerializedName("browser_name") private val browserName: String = buildBrowserName()

    private fun buildBrowserName(): String {
        var manufacturer = Build.MANUFACTURER
        var model = Build.MODEL
        val modelLower = model.lowercase(Locale.getDefault())
        val mfgLower = manufacturer.lowercase(Locale.getDefault())
        // The check ignores case: model "Galaxy S21" with manufacturer "samsung" becomes "Samsung
        // Galaxy S21", while model "Pixel" from "google" stays just the model, first letter
        // upper-cased.
        if (modelLower.contains(mfgLower)) {
            if (model.isNotEmpty()) {
                model = "${model[0].uppercase()}${model.substring(1)}"
            }
        } else {
            if (manufacturer.isNotEmpty()) {
                manufacturer = "${manufacturer[0].uppercase()}${manufacturer.substring(1)}"
            }
            model = "$manufacturer $model"
        }
        return model
    }
}
