/*
 * Delivers live queue state to listeners registered by queue ID over one shared pub/sub channel.
 * topicRegistry decides which payloads pass the filter, which topics go in the "watch" message,
 * and who receives each decoded Queue. Every subscription lives in one CompositeDisposable, which
 * is cleared once no IDs remain. Failures are logged and passed to the optional onError callback
 * as internal errors.
 */
package com.zenrolix

import com.zenrolix.androidsdk.GliaException
import com.zenrolix.androidsdk.queuing.Queue
import java.util.function.Consumer
import org.json.JSONArray
import org.json.JSONObject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

internal class QueueStateTracker(pubSubObservable: Observable<PubSubManager>) {

    companion object {
        private val TAG = "Glia:" + QueueStateTracker::class.java.simpleName
    }

    private val topicRegistry: BidirectionalMap<String, Consumer<Any>> by lazy {
        BidirectionalMap()
    }

    private val subscriptions = CompositeDisposable()
    /**
     * Holds the built stream, not its disposable; null means inactive, which ensureSubscribed uses
     * to build it once and to tear it down.
     */
    private var subscription: Observable<Queue>? = null
    private var watchTopicsSubscription: Disposable? = null
    private val sharedStream: Observable<RealtimeClient> by lazy {
        // switchMap drops the join made on an earlier PubSubManager when a new one arrives, and
        // share lets all subscribers reuse one join.
        pubSubObservable.switchMap { pubSub ->
            pubSub.joinChannel("queue:multi")
        }.share()
    }

    /**
     * Watch a list of Queues by their IDs
     *
     * @param queueIds  List of queue IDs to be watched
     * @param listener  The listener for this watch
     */
    fun watchQueues(queueIds: Array<out String>?, onError: Consumer<GliaException>, listener: Consumer<Any>?) {
        if (queueIds.isNullOrEmpty() || listener == null) return

        // All-or-nothing: one bad ID rejects the call before anything is registered.
        if (!queueIds.allValidIds()) {
            onError.accept(
                GliaException("One or more Queue Ids are invalid", GliaException.Cause.INVALID_INPUT)
            )
            return
        }

        val queueIdList = queueIds.asList()
        topicRegistry.putAllReversed(queueIdList, listener)
        ensureSubscribed(onError)
        // Runs on every watch so the "watch" message carries the full current set of registered
        // IDs.
        subscribeWatchTopics(onError)
    }

    /**
     * Stop listening for Queue state updates
     *
     * @param listener  The listener currently registered for Queue updates
     */
    fun removeListener(listener: Consumer<Any>?) {
        if (listener == null) return

        topicRegistry.remove(listener)
        // With the last listener gone, clearing the composite also disposes the topic
        // subscription.
        ensureSubscribed(null)
    }

    private fun buildQueueStream(onError: Consumer<GliaException>?): Observable<Queue> {
        return sharedStream.switchMap { joinedChannel ->
            joinedChannel.subscribe("change", true)
        }.flatMap {
            // Each payload gets its own inner stream, so a failed lookup or parse drops only that
            // payload and the outer subscription keeps running.
            Observable.just(it)
                .filter { payload -> topicRegistry.containsKey(payload.getString("queue_id")) }
                .map { payload -> ApiClientFactory.fromJson(payload, Queue::class.java) }
                .onErrorResumeNext { error ->
                    Logger2.e(TAG, "Error listening for Queue state updates", error)
                    notifyError("Error listening for Queue state updates", onError)
                    Observable.empty()
                }
        }
    }

    private fun subscribeWatchTopics(onError: Consumer<GliaException>?) {
        val previous = watchTopicsSubscription
        subscriptions.add(
            sharedStream.subscribe(
                { joinedChannel ->
                    joinedChannel.emit("watch", buildTopicsPayload(topicRegistry.keySet()))
                },
                { throwable ->
                    Logger2.e(TAG, "Failed to update Queue state channel topics", throwable)
                    notifyError("Failed to update Queue state channel topics", onError)
                }
            ).also { watchTopicsSubscription = it }
        )
        // The new subscription is added before the old one is removed (removal also disposes it),
        // keeping a subscriber on the shared stream so its join is not torn down in between.
        previous?.let { subscriptions.remove(it) }
    }

    private fun ensureSubscribed(onError: Consumer<GliaException>?) {
        // Built once while any ID is registered; later watches reuse it because the filter reads
        // the live registry.
        if (subscription == null && !topicRegistry.isEmpty()) {
            subscription = buildQueueStream(onError)
            subscriptions.add(subscription!!.subscribe(
                { queue -> floadQueue(queue) },
                { throwable ->
                    Logger2.e(TAG, "Error listening for Queue state updates", throwable)
                    notifyError("Error listening for Queue state updates", onError)
                }
            ))
        }

        if (subscription != null && topicRegistry.isEmpty()) {
            subscription = null
            subscriptions.clear()
        }
    }

    private fun notifyError(message: String, onError: Consumer<GliaException>?) {
        onError?.accept(GliaException(message, GliaException.Cause.INTERNAL_ERROR))
    }

    // Delivers the queue update to every listener watching its ID
    private fun floadQueue(queue: Queue?) {
        queue?.let {
            // toList copies the listeners first, so a listener changing registrations during
            // delivery does not alter the list being iterated.
            topicRegistry.getValues(queue.id).toList().forEach { listener ->
                listener.accept(queue)
            }
        }
    }

    private fun Array<out String>.allValidIds(): Boolean {
        return all { queueId -> UuidValidator.isValid(queueId) }
    }

    private fun buildTopicsPayload(topics: Set<String>): JSONObject {
        // For topics {"a1","b2"} this yields {"topics":["queue:a1","queue:b2"]}.
        val topicArray = JSONArray(topics.map { "queue:$it" })
        return JSONObject().put("topics", topicArray)
    }

}
