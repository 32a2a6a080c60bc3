package com.zenrolix

import com.zenrolix.androidsdk.GliaConfig
import com.zenrolix.androidsdk.GliaException
import com.zenrolix.androidsdk.RequestCallback
import com.zenrolix.androidsdk.locale.LocaleManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiPredicate
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.ReplaySubject

/**
 * Locale manager that loads remote locales and exposes them through the public API.
 */
internal class LocaleManagerImpl(
    private val siteInfoUpdateObservable: Observable<SiteInfoInternal>,
    private val storeLocaleInCache: LocaleUpdater,
    private val retrieveLocaleFromCache: CacheFilesFetcher,
    private val downloadCustomLocaleIfStale: ChangeLocaleUseCase,
    private val manualLocaleOverride: String?
) :
    LocaleManager {
    /**
     * Builds the manager and its cache collaborators from the SDK config; the same LocaleUpdater
     * is passed to the change use case and to the manager.
     */
    companion object {
        @JvmStatic
        fun create(
            config: GliaConfig,
            siteRepo: OperatorRepository
        ): LocaleManagerImpl {
            val localeFileCache = LocaleFileCache(config.context.cacheDir)
            val cacheFileRemover = CacheFileRemover(localeFileCache)
            val localePreferences = LocalePreferences(config.context)
            val storeLocaleInCache = LocaleUpdater(localeFileCache, cacheFileRemover, localePreferences)
            val retrieveLocaleFromCache = CacheFilesFetcher(localeFileCache)
            val downloadCustomLocaleIfStale = ChangeLocaleUseCase(
                cacheNewLocaleUseCase = storeLocaleInCache,
                siteRepository = siteRepo
            )
            return LocaleManagerImpl(
                siteRepo.observeEvents().ofType(SiteInfoInternal::class.java), storeLocaleInCache,
                retrieveLocaleFromCache, downloadCustomLocaleIfStale,
                config.manualLocaleOverride
            )
        }
    }

    private var localeDisposable: Disposable? = null
    /**
     * Size 1 keeps only the latest dictionary: new listeners get it at once, and
     * getCurrentLocaleCode and getRemoteString read it.
     */
    private val localeSubject = ReplaySubject.createWithSize<LocaleDictionary>(1)
    private var overriddenLocaleCode: String? = null

    init {
        // Registered before any load starts so that a failed load is always logged.
        onLocaleChanged { _, error ->
            if (error != null) {
                Logger2.d(className(), "Failed to load locale \n${error.message}")
            }
        }

        loadDefaultLocale()
    }

    /** Get current locale code.
     *
     *  @return Current locale code in ISO format. */
    override fun getCurrentLocaleCode(): String? = localeSubject.value?.localeCode

    /** Get locale string for the provided key from the remote locale.
     *
     *  @param key Key of the remote string.
     *  @return Translation from the remote locale or `null` if translation not found.
     *  @throws GliaException if no locale has been loaded yet. */
    override fun getRemoteString(key: String): String? {
        // Throws until a locale has been emitted, whether from the cache or from a download.
        val locale = localeSubject.value ?: run {
            LogCollector.getInstance().debug(className(), "Custom locales are not initialized")
            throw GliaException(
                "Locale not initialised. Wait for onLocaleChanged listener to trigger.",
                GliaException.Cause.INTERNAL_ERROR
            )
        }
        // A missing key is logged and returns null rather than throwing.
        return locale.translate(key) ?: run {
            Logger2.d(className(), "Key does not exists in remote strings $key")
            null
        }
    }

    /** Set listener that will inform you every time the locale changes.
     * When loading a locale fails, the callback receives `null` together with the error.
     *
     *  @param callback A callback with new locale code. */
    override fun onLocaleChanged(callback: RequestCallback<String>) {
        // Each call adds another subscriber that gets the last locale replayed; consecutive equal
        // dictionaries notify only once.
        localeSubject
            .distinctUntilChanged()
            .subscribe(LocaleResultNotifier(callback), LocaleErrorNotifier(callback))
    }

    /** Override current locale code. This allows user to try different locale download at runtime.
     * @param localeCode New locale code in ISO format. Like: en, fr, es etc. */
    override fun overrideLocaleCode(localeCode: String) {
        // Stored before loading so that later site defaults no longer replace this choice.
        overriddenLocaleCode = localeCode
        loadLocaleIfItChanged(localeCode)
    }

    /**
     * This is the default locale code used if no other locale is explicitly provided.
     * At the same time we still need to keep a manual locale if it was provided.
     */
    private fun applyDefaultLocaleIfUnset(defaultCode: String?) {
        // The site default applies only when neither a runtime override nor a configured manual
        // locale is set.
        if (
            !defaultCode.isNullOrEmpty() &&
            overriddenLocaleCode.isNullOrEmpty() &&
            manualLocaleOverride.isNullOrEmpty()
        ) {
            loadLocaleIfItChanged(defaultCode)
        }
    }

    /**
     * Returns the download timestamp only for the locale already loaded: with "en" loaded at T,
     * asking for "en" gives T and asking for "fr" gives null.
     */
    private fun getCachedLocaleVersion(localeCode: String?): Long? = localeSubject.value?.run {
        if (this@run.localeCode == localeCode) {
            downloadTimestamp
        } else {
            null
        }
    }

    private fun loadLocaleIfItChanged(localeCode: String?) {
        Logger2.log(className(), "loadLocaleIfItChanged", localeCode)
        if (localeCode.isNullOrEmpty()) {
            localeSubject.onError(
                GliaException(
                    "New locale code can't be 'null' or empty",
                    GliaException.Cause.INVALID_INPUT
                )
            )
            return
        }

        // Timestamp of the loaded locale, only when it is the requested one.
        val cachedLocaleVersion = getCachedLocaleVersion(localeCode)

        // Cancels any pending load so that an earlier, slower request cannot emit after this one.
        localeDisposable?.dispose()

        Logger2.s(className(), "Loading locale: $localeCode")

        // The download runs on the io scheduler whatever the operator order, and results arrive on
        // the main thread.
        localeDisposable = downloadCustomLocaleIfStale.changeLocale(localeCode, cachedLocaleVersion)
            .onErrorResumeNext(::handleLocaleError)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                LocaleEmitter(localeSubject),
                LocaleErrorEmitter(localeSubject)
            )
    }

    /**
     * Initializes localized assets with a default language by fetching the language code
     * from site configurations and triggering a locale refresh.
     */
    private fun loadDefaultLocale() {
        // The cached locale is tried first; the manual locale or the site default is applied only
        // after that finishes.
        loadStoredLocale {
            // A manual locale takes precedence over the site's default locale.
            if (!manualLocaleOverride.isNullOrEmpty()) {
                loadLocaleIfItChanged(manualLocaleOverride)
                return@loadStoredLocale
            }

            // Site updates are skipped while disableGliaPiiMasking equals the previous value.
            siteInfoUpdateObservable
                .distinctUntilChanged(LocaleStateComparator)
                .subscribe(
                    LocaleStateApplier(this),
                    StoredLocaleErrorLogger(this)
                )
        }
    }

    /**
     * Loads the last used locale from the cache and calls callback when loading finishes,
     * or calls callback instantly if no locale was stored.
     * */
    private fun loadStoredLocale(callback: () -> Unit) {
        // An empty stored code is treated the same as no stored code.
        storeLocaleInCache.getLocale()?.takeIf {
            it.isNotEmpty()
        }?.let {
            localeDisposable?.dispose()

            localeDisposable = retrieveLocaleFromCache.fetch(it)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally {
                    // doFinally runs on success, on error and on dispose, so the callback runs
                    // even if a later load cancels this one.
                    callback()
                }
                .subscribe(
                    LocaleStateEmitter(localeSubject),
                    // Errors are dropped, the callback runs anyway
                    { }
                )
        } ?: run {
            callback()
        }
    }

    private fun handleLocaleError(error: Throwable): Single<LocaleDictionary> {
        // Only LocaleUnavailableException is absorbed; any other error reaches the subject as an
        // error.
        if (error !is LocaleUnavailableException) {
            throw error
        }
        /**
         * In case of unavailable locale the previously loaded locale is kept,
         * so nothing is emitted.
         */
        return Single.never()
    }

    private class LocaleEmitter(private val subject: ReplaySubject<LocaleDictionary>) :
        Consumer<LocaleDictionary> {
        override fun accept(t: LocaleDictionary) {
            subject.onNext(t)
        }
    }

    private class LocaleErrorEmitter(private val subject: ReplaySubject<LocaleDictionary>) :
        Consumer<Throwable> {
        override fun accept(t: Throwable) {
            subject.onError(t)
        }
    }

    private class LocaleStateEmitter(private val subject: ReplaySubject<LocaleDictionary>) :
        Consumer<LocaleDictionary> {
        override fun accept(t: LocaleDictionary) {
            subject.onNext(t)
        }
    }

    /**
     * Returning true marks two updates as equal, so distinctUntilChanged drops the second one.
     */
    private object LocaleStateComparator : BiPredicate<SiteInfoInternal, SiteInfoInternal> {
        override fun test(first: SiteInfoInternal, second: SiteInfoInternal) =
            first.disableGliaPiiMasking == second.disableGliaPiiMasking
    }

    private class LocaleStateApplier(
        private val manager: LocaleManagerImpl
    ) : Consumer<SiteInfoInternal> {
        override fun accept(t: SiteInfoInternal) {
            manager.applyDefaultLocaleIfUnset(t.disableGliaPiiMasking)
        }
    }

    private class StoredLocaleErrorLogger(
        private val manager: LocaleManagerImpl
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger2.s(
                manager.className(),
                "Retrieving default locale code from site configurations failed",
                t
            )
        }
    }

    private class LocaleResultNotifier(private val callback: RequestCallback<String>) :
        Consumer<LocaleDictionary> {
        override fun accept(t: LocaleDictionary) {
            callback.onResult(t.localeCode, null)
        }
    }

    /**
     * Errors are wrapped with GliaException.from and delivered with a null locale code.
     */
    private class LocaleErrorNotifier(private val callback: RequestCallback<String>) :
        Consumer<Throwable> {
        override fun accept(t: Throwable) {
            callback.onResult(null, GliaException.from(t))
        }
    }

}
