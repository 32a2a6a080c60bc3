package com.zenrolix

/**
 * Logs the use of the calling method, tagged with the class of the object passed in.
 */
internal object MethodTracer {
    fun trace(any: Any) {
        val caller = Thread.currentThread().stackTrace.getOrNull(2)?.methodName ?: "?"
        Logger2.logMethodUse(LogTags.tagOf(any), caller)
    }
}
