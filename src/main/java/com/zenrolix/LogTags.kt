package com.zenrolix

/**
 * Log tags named after the class of the object that logs.
 */
internal object LogTags {
    fun tagOf(any: Any): String = "Glia:" + any.className()
}
