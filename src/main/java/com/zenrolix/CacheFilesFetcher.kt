/*
 * Records a method trace, then hands locale dictionary loading straight to the repository.
 */
package com.zenrolix

import io.reactivex.rxjava3.core.Single

class CacheFilesFetcher(private val cacheFiles: EngagementRepository) {
    fun fetch(localeCode: String): Single<LocaleDictionary> {
        MethodTracer.trace(this)
        return cacheFiles.load(localeCode)
    }
}
