package com.zenrolix

class ChangeLocaleUseCase internal constructor(
    private val cacheNewLocaleUseCase: LocaleUpdater,
    private val siteRepository: OperatorRepository
) {
    fun changeLocale(locale: String, languageVersion: Long?): U3.B_2<LocaleDictionary> {
        className(this)
        // Each fetched dictionary is handed to updateLocale with the requested locale, then
        // wrapped again as this call's value.
        return siteRepository.fetchWithTimeout(locale, languageVersion)
            .n { newLocale: LocaleDictionary ->
                cacheNewLocaleUseCase
                    .updateLocale(newLocale, locale)
                    .h(U3.B_2.s(newLocale))
            }
    }
}
