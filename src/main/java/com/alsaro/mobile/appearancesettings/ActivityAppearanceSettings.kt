/*
 * Presents three radio rows for light, dark and system display mode, keeps one row checked, and on
 * a click applies the chosen night mode through AppearanceSettings and stores it. On resume it
 * reads the stored mode string back and re-checks the matching row, so the selection follows
 * storage whenever the screen returns. Clicks and resume both go through updateRadioButtons, which
 * looks the rows up from the current view each time instead of holding references.
 */
package com.alsaro.mobile.appearancesettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alsaro.mobile.R
import com.alsaro.mobile.customview.CuaRowRadio
import com.alsaro.mobile.fragment.FragmentFullBase

class ActivityAppearanceSettings : FragmentFullBase() {
    /**
     * Required by the base class; this screen loads no data models, so nothing happens here.
     */
    override fun dataModelsConfirmedLoaded() {
        // Unused
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_appearance_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up button listeners
        view.findViewById<CuaRowRadio>(R.id.appearance_button_light)
            .setOnClickListener {
                handleDisplayModeButtonClick(AppearanceSettings.DisplayMode.LIGHT)
            }
        view.findViewById<CuaRowRadio>(R.id.appearance_button_dark)
            .setOnClickListener {
                handleDisplayModeButtonClick(AppearanceSettings.DisplayMode.DARK)
            }
        view.findViewById<CuaRowRadio>(R.id.appearance_button_system)
            .setOnClickListener {
                handleDisplayModeButtonClick(AppearanceSettings.DisplayMode.SYSTEM)
            }
    }

    override fun onResume() {
        super.onResume()
        // Update the selected button on resume
        AppearanceSettings.getAppDisplayMode(activity)?.run {
            // The stored value is a string compared against each enum's toString; e.g. "DARK"
            // checks the dark row, while null (no activity) or an unknown string leaves the rows
            // unchanged. With nothing saved yet, getAppDisplayMode returns "SYSTEM".
            when (this) {
                AppearanceSettings.DisplayMode.LIGHT.toString() -> updateRadioButtons(AppearanceSettings.DisplayMode.LIGHT)
                AppearanceSettings.DisplayMode.DARK.toString() -> updateRadioButtons(AppearanceSettings.DisplayMode.DARK)
                AppearanceSettings.DisplayMode.SYSTEM.toString() -> updateRadioButtons(AppearanceSettings.DisplayMode.SYSTEM)
            }
        }
    }

    /**
     * Function causes switching between button state when clicked
     * @param mode
     */
    private fun handleDisplayModeButtonClick(mode: AppearanceSettings.DisplayMode) {
        // The row is checked before the theme changes, then the mode is saved so onResume finds
        // the same value next time.
        updateRadioButtons(mode)
        AppearanceSettings.run {
            updateTheme(mode)
            setAppDisplayMode(activity, mode)
        }
    }

    /**
     * Function moves highlight to selected radio button only
     * @param mode
     */
    private fun updateRadioButtons(mode: AppearanceSettings.DisplayMode){
        val lightButton = view?.findViewById<CuaRowRadio>(R.id.appearance_button_light)
        val darkButton = view?.findViewById<CuaRowRadio>(R.id.appearance_button_dark)
        val systemButton = view?.findViewById<CuaRowRadio>(R.id.appearance_button_system)

        // Clearing all three first leaves only the chosen row checked; if the view is gone, the
        // safe calls make the whole method do nothing.
        lightButton?.radioButton?.isChecked = false
        darkButton?.radioButton?.isChecked = false
        systemButton?.radioButton?.isChecked = false

        when(mode){
            AppearanceSettings.DisplayMode.LIGHT -> lightButton?.radioButton?.isChecked = true
            AppearanceSettings.DisplayMode.DARK -> darkButton?.radioButton?.isChecked = true
            AppearanceSettings.DisplayMode.SYSTEM -> systemButton?.radioButton?.isChecked = true
        }
    }
}
