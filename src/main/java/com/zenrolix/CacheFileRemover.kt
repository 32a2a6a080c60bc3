package com.zenrolix

import io.reactivex.rxjava3.core.Completable

internal class CacheFileRemover(private val cacheFiles: EngagementRepository) {

    /**
     * remove is never called with an empty array. When no ids remain after filtering,
     * Completable.complete() is returned instead.
     */
    fun removeCacheFile(fileId: String): Completable =
        cacheFiles
            .listCachedLocales()
            .flatMapCompletable { attachments ->
                attachments
                    .filterNot { attachment -> attachment == fileId }
                    .toTypedArray()
                    .takeIf { it.isNotEmpty() }
                    ?.let { remainingAttachments -> cacheFiles.remove(*remainingAttachments) }
                    ?: Completable.complete()
            }
}
