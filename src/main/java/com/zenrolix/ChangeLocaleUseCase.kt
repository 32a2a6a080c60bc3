/*
 * Fetches a locale dictionary, then has the LocaleUpdater store it under the requested locale. The
 * same dictionary is emitted only after that update completes, and a failure in either step fails
 * the Single.
 */
package com.zenrolix

import io.reactivex.rxjava3.core.Single

class ChangeLocaleUseCase internal constructor(
    private val cacheNewLocaleUseCase: LocaleUpdater,
    private val siteRepository: OperatorRepository
) {
    fun changeLocale(locale: String, languageVersion: Long?): Single<LocaleDictionary> {
        this.className()
        return siteRepository.fetchWithTimeout(locale, languageVersion)
            .flatMap { newLocale: LocaleDictionary ->
                cacheNewLocaleUseCase
                    .updateLocale(newLocale, locale)
                    .andThen(Single.just(newLocale))
            }
    }
}
