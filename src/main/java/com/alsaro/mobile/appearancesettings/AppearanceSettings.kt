package com.alsaro.mobile.appearancesettings

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AppCompatDelegate

/**
 * Object used to store the different display options
 * Controls Light and Dark Mode Changes
 */
object AppearanceSettings {

    /**
     * Modes are stored by name through toString, so renaming a constant leaves saved values
     * matching no mode.
     */
    enum class DisplayMode {
        LIGHT, DARK, SYSTEM //System Follows Settings of Phone
    }

    /**
     * Update the different Themes
     *
     */
    fun updateTheme(displayMode: DisplayMode) {
        when (displayMode) {
            DisplayMode.LIGHT -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            DisplayMode.DARK -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            DisplayMode.SYSTEM -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    @JvmStatic
    fun updateTheme(activity: Activity?){
        // activity must not be null, because getAppDisplayMode then returns null and !! throws. A
        // stored string that matches no mode applies nothing.
        when(getAppDisplayMode(activity)!!){
            DisplayMode.LIGHT.toString() -> updateTheme(AppearanceSettings.DisplayMode.LIGHT)
            DisplayMode.DARK.toString() -> updateTheme(AppearanceSettings.DisplayMode.DARK)
            DisplayMode.SYSTEM.toString() -> updateTheme(AppearanceSettings.DisplayMode.SYSTEM)
        }
    }


    /**
     * Function used to retrieve the previously used display mode
     * Shared Preference APP_DISPLAY_MODE is where it is stored
     * default is strictly for generating value to be accepted
     */
    fun getAppDisplayMode(activity : Activity?): String? {
        val sharedPreference = activity?.getSharedPreferences("APP_DISPLAY_MODE", Context.MODE_PRIVATE)
        // Returns null only for a null activity. A preference that was never saved yields
        // "SYSTEM".
        return sharedPreference?.getString("display_mode", DisplayMode.SYSTEM.toString())
    }

    /**
     * Function propagates the display mode parameter into storage for retrieval later
     *
     */
    fun setAppDisplayMode(activity : Activity?, displayMode: DisplayMode) {
        val sharedPreference = activity?.getSharedPreferences("APP_DISPLAY_MODE", Context.MODE_PRIVATE)?: return
        val editor = sharedPreference.edit()
        editor.putString("display_mode", displayMode.toString())
        // apply writes to disk in the background, but getString sees the new value immediately.
        editor.apply()
    }
}
