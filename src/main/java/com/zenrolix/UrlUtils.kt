package com.zenrolix

import android.net.Uri

// Helpers for WSS URLs.
internal object UrlUtils {
    /**
     * Extracts the "topic" query parameter from a WSS URL.
     *
     * If the scheme is missing, "wss://" is applied before parsing. Returns null
     * when the URL is blank or has no topic parameter.
     */
    @JvmStatic
    fun getTopic(url: String): String? {
        return parseTopic(url)
    }

    /**
     * Returns the provided URL with any query string removed.
     * If the scheme is missing, "wss://" is applied before parsing.
     */
    @JvmStatic
    fun getUrlWithoutQuery(url: String): String {
        return stripQuery(url)
    }

    private fun ensureWssScheme(url: String): String {
        return url.takeIf { it.startsWith("wss://") } ?: "wss://$url"
    }

    /**
     * Blank input returns null before parsing; the added scheme keeps the URI hierarchical so
     * getQueryParameter can read it.
     */
    private fun parseTopic(url: String): String? {
        return url
            .takeIf { it.isNotBlank() }
            ?.let(::ensureWssScheme)
            ?.let { Uri.parse(it) }
            ?.getQueryParameter("topic")
    }

    private fun stripQuery(url: String): String {
        return Uri.parse(ensureWssScheme(url))
            .buildUpon()
            .clearQuery()
            .build()
            .toString()
    }
}
