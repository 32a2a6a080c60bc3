package com.zenrolix

import com.zenrolix.androidsdk.GliaException
import io.reactivex.rxjava3.core.Single

/**
 * Fetches the site token with the configured site API key. A fetched token is reused by later
 * calls; a failed fetch is not kept, so the next call tries again.
 */
internal class SiteTokenManager(
    private val environment: BaseUrlProvider,
    private val siteApi: SiteConfigRepository
) {
    @Volatile
    private var token: SiteToken? = null

    fun getToken(): Single<SiteToken> {
        token?.let { return Single.just(it) }
        val siteApiKey = environment.gliaConfig.siteApiKey
            ?: return Single.error(GliaException("Site API key not configured", GliaException.Cause.INVALID_INPUT))
        return siteApi.authenticate(siteApiKey).doOnSuccess { token = it }
    }
}
