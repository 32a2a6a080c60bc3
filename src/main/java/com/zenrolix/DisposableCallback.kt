/*
 * Pairs a callback, either a Runnable or a Consumer, with the Disposable of its subscription. A
 * holder can keep both together and cancel the subscription through dispose; data-class equality
 * compares both fields.
 */
package com.zenrolix

import java.util.function.Consumer
import io.reactivex.rxjava3.disposables.Disposable

internal sealed interface DisposableCallback {
    val disposable: Disposable

    val callback: Any

    fun dispose() = disposable.dispose()

    data class WithRunnable(
        override val callback: Runnable,
        override val disposable: Disposable
    ) : DisposableCallback

    data class WithConsumer(
        override val callback: Consumer<*>,
        override val disposable: Disposable
    ) : DisposableCallback
}
