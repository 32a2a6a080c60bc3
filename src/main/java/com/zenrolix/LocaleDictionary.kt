/*
 * Serializable holder of one locale's key-to-text translations, with its code and its download
 * time.
 */
package com.zenrolix

import java.io.Serializable

class LocaleDictionary(
    val localeCode: String,
    val downloadTimestamp: Long,
    private val localesMap: Map<String, String>
) : Serializable {
    /**
     * Stamps the current time and passes the map through ParamSanitizer before storing it.
     */
    constructor(localeCode: String, localesMap: Map<String, String>) : this(
        localeCode,
        System.currentTimeMillis(),
        ParamSanitizer.sanitize(localesMap)
    )

    fun translate(key: String) = localesMap[key]

    override fun toString(): String =
        "LocaleDictionary(localeCode='$localeCode', downloadTimestamp=$downloadTimestamp)"
}
