package com.zenrolix

import com.zenrolix.Completable
import java.util.Objects

class LocaleUpdater(
    private val cacheFiles: EngagementRepository,
    private val clearCachedLocalesUseCase: CacheFileRemover,
    private val localePrefs: LocalePreferences,
) {

    fun updateLocale(newLocale: LocaleDictionary, locale: String): Completable {
        // log tag and locale text are computed but not used
        LogTags.tagOf(this)
        Objects.toString(newLocale)
        // Each step runs only after the previous one completes. A failed save leaves the stored
        // locale code unchanged.
        return cacheFiles.save(newLocale, locale)
            .andThen(Completable.fromAction { localePrefs.saveLocaleCode(locale) })
            .andThen(clearCachedLocalesUseCase.removeCacheFile(locale))
    }

    fun getLocale(): String {
        return localePrefs.localeCode
    }
}
