package com.zenrolix

internal class CacheFileRemover(private val cacheFiles: EngagementRepository) {

    /**
     * deleteFiles is never called with an empty array. When no ids remain after filtering,
     * U3.b_2.i() is returned instead.
     */
    fun removeCacheFile(fileId: String): U3.b_2 =
        cacheFiles
            .observeFileIds()
            .e { attachments ->
                attachments
                    .filterNot { attachment -> attachment == fileId }
                    .toTypedArray()
                    .takeIf { it.isNotEmpty() }
                    ?.let { remainingAttachments -> cacheFiles.deleteFiles(*remainingAttachments) }
                    ?: U3.b_2.i()
            }
}
