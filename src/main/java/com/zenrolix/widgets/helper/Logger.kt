package com.zenrolix.widgets.helper

import com.zenrolix.androidsdk.LoggingAdapter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The widgets' logger. Glia.init hands it the core's logging adapters through [addAdapter] (looked
 * up by reflection and called as a static method), so the widgets log where the core logs.
 */
object Logger {
    private val adapters = CopyOnWriteArrayList<LoggingAdapter>()

    @JvmStatic
    fun addAdapter(adapter: LoggingAdapter) {
        adapters.add(adapter)
    }

    @JvmStatic
    fun e(tag: String, message: String, error: Throwable?) {
        adapters.forEach { it.error(tag, message, error, emptyMap()) }
    }
}
