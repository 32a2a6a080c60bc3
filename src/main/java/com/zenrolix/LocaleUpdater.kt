/*
 * Applies a new locale by caching it, recording its code in preferences, then calling the cache
 * remover for that code.
 */
package com.zenrolix

import io.reactivex.rxjava3.core.Completable
import java.util.Objects

internal class LocaleUpdater(
    private val cacheFiles: EngagementRepository,
    private val clearCachedLocalesUseCase: CacheFileRemover,
    private val localePrefs: LocalePreferences,
) {

    fun updateLocale(newLocale: LocaleDictionary, locale: String): Completable {
        // log tag and locale text are computed but not used
        LogTags.tagOf(this)
        Objects.toString(newLocale)
        // andThen starts each step only after the previous one completes, so a failed save stops
        // the rest.
        return cacheFiles.save(newLocale, locale)
            .andThen(Completable.fromAction { localePrefs.saveLocaleCode(locale) })
            .andThen(clearCachedLocalesUseCase.removeCacheFile(locale))
    }

    fun getLocale(): String? {
        return localePrefs.getLocaleCode()
    }
}
