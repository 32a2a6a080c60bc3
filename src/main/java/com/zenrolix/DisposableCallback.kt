package com.zenrolix

import java.util.function.Consumer

/**
 * Ties a Runnable or Consumer callback to its own disposable, so dispose() acts on that one.
 */
internal sealed interface DisposableCallback {
    val disposable: V3.b_2

    val callback: Any

    fun dispose() = disposable.dispose()

    data class WithRunnable(
        override val callback: Runnable,
        override val disposable: V3.b_2
    ) : DisposableCallback

    data class WithConsumer(
        override val callback: Consumer<*>,
        override val disposable: V3.b_2
    ) : DisposableCallback
}
