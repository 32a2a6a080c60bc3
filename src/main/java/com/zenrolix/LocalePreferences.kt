/*
 * Stores one locale code in app-private shared preferences so it lasts across restarts:
 * saveLocaleCode writes it and getLocaleCode reads it back.
 */
package com.zenrolix

import android.content.Context
import android.content.SharedPreferences

private const val PREF_NAME = "com.zenrolix.androidsdk.locale_pref"
private const val KEY_LOCALE_CODE = "last_used_locale_code"

internal class LocalePreferences(private val sharedPrefs: SharedPreferences) {

    /**
     * Opens the preferences through the application context rather than the given context itself.
     */
    constructor(context: Context) : this(
        context.applicationContext.getSharedPreferences(
            PREF_NAME,
            Context.MODE_PRIVATE
        )
    )

    fun saveLocaleCode(localeCode: String) {
        sharedPrefs.edit().putString(KEY_LOCALE_CODE, localeCode).apply()
    }

    /**
     * Returns null when no code has been saved yet.
     */
    fun getLocaleCode(): String? {
        return sharedPrefs.getString(KEY_LOCALE_CODE, null)
    }

}
