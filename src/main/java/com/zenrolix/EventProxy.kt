/*
 * Bridges named event types to RxJava observables: a source observable must first be registered
 * for an event type with addObservable or addCompletable, then addListener and addRunnable
 * subscribe callbacks to it and store each callback beside its subscription's Disposable. The
 * remove methods and clear find callbacks by equality, dispose their subscriptions and drop the
 * bookkeeping, while the registered observables stay in place. Every public method is synchronized
 * on the instance, so the three maps are only touched under that lock, and subscription errors are
 * logged rather than rethrown.
 */
package com.zenrolix

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import java.util.function.Consumer

class EventProxy {
    /**
     * One source per event type; no method here removes an entry, so a type can be registered only
     * once for the life of the proxy.
     */
    private val observablesByEvent: MutableMap<String, Observable<*>> = LinkedHashMap()
    /**
     * Maps an event type to the consumer callbacks subscribed for it, each paired with the
     * Disposable that ends its subscription.
     */
    private val listenersByEvent = mutableMapOf<String, MutableList<DisposableCallback>>()
    private val runnablesByEvent = mutableMapOf<String, MutableList<DisposableCallback>>()

    @Synchronized
    fun addRunnable(eventType: String, callback: Runnable) {
        // Subscribes only when this callback isn't registered for the event yet
        if (runnablesByEvent.putIfAbsent(
                eventType,
                mutableListOf()
            ) == null || !hasRunnable(eventType, callback)
        ) {
            // Throws ProviderException when no observable was registered for the event type; the
            // emitted value itself is ignored.
            observableFor(eventType).subscribe({
                callback.run()
            }) { e: Throwable ->
                reportError(
                    e
                )
            }.let {
                runnablesByEvent[eventType]?.add(DisposableCallback.WithRunnable(callback, it))
            }
        }
    }

    @Synchronized
    fun addObservable(eventType: String, observable: Observable<*>) {
        if (observablesByEvent.containsKey(eventType)) {
            throw ProviderException("$eventType - event type is already proxied")
        }
        observablesByEvent[eventType] = observable
    }

    @Synchronized
    fun removeListener(eventType: String, callback: Consumer<*>) {
        removeEntry(listenersByEvent, eventType, callback)
    }

    @Synchronized
    fun removeRunnable(eventType: String, callback: Runnable) {
        removeEntry(runnablesByEvent, eventType, callback)
    }

    @Synchronized
    fun removeAll(eventType: String) {
        removeEvent(listenersByEvent, eventType)
        removeEvent(runnablesByEvent, eventType)
    }

    @Synchronized
    fun addCompletable(eventType: String, completable: Completable) {
        val observable: Observable<*> =
            completable.toSingleDefault(Unit).toObservable()
        addObservable(eventType, observable)
    }


    private fun removeEntry(
        list: MutableMap<String, MutableList<DisposableCallback>>, eventType: String, o: Any?
    ) = list.get(eventType)?.let {
        findEntry(it, o)?.let {
            it.dispose()
            list.get(eventType)?.remove(it)
        }
        // Dropping the emptied list keeps the map free of event types that have no callbacks.
        if (list.containsKey(eventType) && list.get(eventType)!!.isEmpty())
            list.remove(eventType)
    }

    @Synchronized
    fun <T> addListener(eventType: String, clazz: Class<*>, callback: Consumer<T>) {
        // Subscribes only when this callback isn't registered for the event yet
        if (listenersByEvent.putIfAbsent(
                eventType,
                mutableListOf()
            ) == null || !hasListener(eventType, callback)
        ) {
            // An emission that is not an instance of clazz fails the cast with ClassCastException,
            // which ends this subscription and is only logged.
            observableFor(eventType).cast(
                clazz
            ).subscribe({ event -> @Suppress("UNCHECKED_CAST") callback.accept(event as T) }) { e: Throwable ->
                reportError(
                    e
                )
            }.let {
                listenersByEvent[eventType]?.add(DisposableCallback.WithConsumer(callback, it))
            }

        }
    }

    @Synchronized
    fun clear() {
        clearMap(listenersByEvent)
        clearMap(runnablesByEvent)
    }

    private fun clearMap(list: MutableMap<String, MutableList<DisposableCallback>>) {
        // Disposes every subscription before clearing, so no callback fires afterwards; the
        // proxied observables remain registered.
        list.forEach { node ->
            node.value.forEach { it.dispose() }
            node.value.clear()
        }
        list.clear()
    }

    private fun removeEvent(
        list: MutableMap<String, MutableList<DisposableCallback>>,
        eventType: String
    ) {
        list.get(eventType)?.let {
            disposeAll(it)
            list.remove(eventType)
        }
    }

    private fun disposeAll(list: MutableList<DisposableCallback>): MutableList<DisposableCallback> {
        list.forEach(DisposableCallback::dispose)
        list.clear()
        return list
    }

    private fun reportError(e: Throwable) {
        // Errors with a null message are not logged.
        e.message?.let {
            Logger2.log(
                "Glia:ObservableToEventEmitterAdapter",
                it,
                e
            )
        }
    }

    private fun hasRunnable(
        eventType: String,
        callback: Runnable
    ) = runnablesByEvent[eventType]?.let { findEntry(it, callback) } != null

    private fun hasListener(
        eventType: String,
        callback: Consumer<*>
    ) = listenersByEvent[eventType]?.let { findEntry(it, callback) } != null

    private fun observableFor(eventType: String): Observable<*> {
        return observablesByEvent[eventType]
            ?: throw ProviderException("No observables found for $eventType event type")
    }

    private fun findEntry(list: List<DisposableCallback>?, o: Any?) =
        list?.find { it.callback == o }
}
