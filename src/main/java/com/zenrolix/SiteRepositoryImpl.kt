/*
 * Fetches the site configuration and locale dictionaries. The latest fetched site is cached in a
 * one-item ReplaySubject, which observeEvents exposes. fetchEngagementState returns the cached
 * site when there is one; otherwise it goes through fetchAuthToken, which obtains a token and
 * calls fetchSiteWithToken. Each successful site fetch pushes the site into the subject, so later
 * calls skip the network.
 */
package com.zenrolix

import com.zenrolix.androidsdk.GliaException
import io.reactivex.rxjava3.subjects.ReplaySubject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class SiteRepositoryImpl internal constructor(
    private val siteTokenRepository: SiteTokenManager,
    private val siteApi: SiteConfigRepository,
    private val environment: BaseUrlProvider
) : OperatorRepository {
    /**
     * Late subscribers to observeEvents receive only the most recent site, and
     * fetchEngagementState reads that same value for its cache check.
     */
    private val siteSubject: ReplaySubject<Any> =
        ReplaySubject.createWithSize(1) // 1 because the latest emitted value will be cached.

    override fun observeEvents(): Observable<Any> {
        return siteSubject
    }

    fun fetchSiteWithToken(token: String?): Single<SiteInfoInternal> {
        // A null or blank token throws at call time instead of returning a failed Single. When the
        // call runs inside fetchAuthToken's flatMap, RxJava turns that throw into an error of the
        // resulting Single.
        if (token.isNullOrBlank()) {
            throw GliaException(
                "Site token value is `null`",
                GliaException.Cause.INTERNAL_ERROR
            )
        } else {
            return siteApi.fetchConfiguration(environment.getGliaConfig().siteId, token)
                .doOnSuccess { site: SiteInfoInternal ->
                    siteSubject.onNext(
                        site
                    )
                }
        }
    }

    override fun fetchEngagementState(): Single<Result<SiteInfoInternal>> {
        // The as? cast yields null when nothing is cached or the cached item has another type,
        // which triggers a fetch. Fetch errors are wrapped with Result.failure, so this Single
        // does not itself error.
        val site = siteSubject.value as? SiteInfoInternal
        val cachedApiCall = site?.let { Single.just(Result.success(site)) }
        return cachedApiCall
            ?: fetchAuthToken().map {
                Result.success(it)
            }.onErrorReturn { toResult(it) }
    }

    override fun fetchAuthToken(): Single<SiteInfoInternal> {
        return siteTokenRepository.getToken().flatMap { token: SiteToken ->
            fetchSiteWithToken(
                token.accessToken
            )
        }
    }

    override fun fetchWithTimeout(
        locale: String,
        languageVersion: Long?
    ): Single<LocaleDictionary> {
        // A token must be obtained before the locale request is made, and a failure to get the
        // token fails the result.
        return siteTokenRepository.getToken().flatMap { token: SiteToken ->
            siteApi.fetchLocale(
                languageVersion,
                environment.getGliaConfig().siteId,
                locale
            )
        }
    }

    private fun toResult(throwable: Throwable): Result<SiteInfoInternal> {
        return Result.failure(throwable)
    }
}
