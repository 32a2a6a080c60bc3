/*
 * Stores each LocaleDictionary as a Java-serialized file in cacheDir, named after its locale code
 * plus .locale. save, load and remove wrap the file work in deferred Rx sources, so the disk is
 * touched only on subscription. listCachedLocales recovers the codes by stripping that suffix from
 * file names.
 */
package com.zenrolix

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Objects

internal class LocaleFileCache(private val cacheDir: File) : EngagementRepository {

    override fun save(newLocale: LocaleDictionary, localeCode: String): Completable {
        return Completable.fromAction {
            // Every method rebuilds this path pattern, so a code such as en maps to
            // cacheDir/en.locale, and an existing file is overwritten.
            val cacheFile = File("${cacheDir}/${localeCode}.locale")
            FileOutputStream(cacheFile).use { fileStream ->
                ObjectOutputStream(fileStream).use { objectStream ->
                    objectStream.writeObject(newLocale)
                }
            }
            LogTags.tagOf(this)
        }
    }

    override fun load(localeCode: String): Single<LocaleDictionary> {
        val cacheFile = File("${cacheDir}/${localeCode}.locale")
        // This existence check runs when load is called, not at subscription, so a file written by
        // a still-pending save is not seen.
        if (!cacheFile.exists()) {
            return Single.error(FileNotFoundException("Locale cache file not found for: $localeCode"))
        }
        return Single.fromCallable {
            val newLocale = FileInputStream(cacheFile).use { fileStream ->
                ObjectInputStream(fileStream).use { objectStream ->
                    objectStream.readObject() as LocaleDictionary
                }
            }
            // log tag and locale text are computed but not used
            LogTags.tagOf(this)
            Objects.toString(newLocale)
            return@fromCallable newLocale
        }
    }

    override fun remove(vararg localeCodes: String): Completable {
        return Completable.fromAction {
            // The result of delete is ignored, so missing files are skipped silently.
            localeCodes.forEach { code ->
                File("${cacheDir}/${code}.locale").delete()
            }
            LogTags.tagOf(this)
            localeCodes.joinToString()
        }
    }

    override fun listCachedLocales(): Single<List<String>> {
        return Single.fromCallable {
            // listFiles returns null if cacheDir is missing or unreadable, which yields an empty
            // list.
            val files = cacheDir.listFiles()
            val localeCodes = files?.mapNotNull { file ->
                val name = file.name
                if (name.endsWith(".locale")) {
                    name.removeSuffix(".locale")
                } else {
                    null
                }
            } ?: listOf()
            LogTags.tagOf(this)
            localeCodes.joinToString()
            localeCodes
        }
    }

}
