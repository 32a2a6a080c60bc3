/*
 * Publishes engagement, queue-ticket and chat-message events to listeners by registering one
 * stream per event name with an EventProxy at construction. The subscribe, unsubscribe and
 * unsubscribeAll methods only pass listeners to that proxy by event name. The engagement stream
 * turns queue-ticket engagements into OmnicoreEngagement objects and hides each one once it ends.
 * The chat stream merges three visitor event types and passes only messages no older than the last
 * accepted one. The chat cutoff is shared between the stream filter and subscribe, and both are
 * guarded by this instance's monitor.
 */
package com.zenrolix

import com.zenrolix.androidsdk.Engagement
import com.zenrolix.androidsdk.Glia
import com.zenrolix.androidsdk.chat.ChatMessage
import com.zenrolix.androidsdk.omnicore.OmnicoreEngagement
import org.json.JSONObject
import java.util.function.Consumer
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

class EngagementEventHub(
    private val env: BaseUrlProvider,
    private val apiDeps: CoreComponents,
    queueManager: QueueManager,
) {
    private val eventDispatcher = EventProxy()
    /**
     * Marker object emitted after an engagement ends. It never reaches listeners because it is
     * filtered out by identity.
     */
    private val lock = Any()
    /**
     * Timestamp in milliseconds of the newest accepted chat message. It starts at zero, so the
     * first message passes unless subscribe has reset it.
     */
    private var lastChatMessageTime: Long = 0

    /**
     * Only omnicore engagements become OmnicoreEngagement objects; others are dropped.
     */
    private object ActiveEngagementFilter : Predicate<Engagement2> {
        override fun test(engagementInfo: Engagement2): Boolean = engagementInfo.isOmnicore
    }

    private object VisitorJsonMapper : Function<JSONObject, ChatMessageResponse> {
        override fun apply(jsonObject: JSONObject): ChatMessageResponse =
            ApiClientFactory.fromJson(jsonObject, ChatMessageResponse::class.java)
    }

    private object ChatMessageMapper : Function<ChatMessageResponse, ChatMessage> {
        override fun apply(chatMessageResponse: ChatMessageResponse): ChatMessage = chatMessageResponse.toChatMessage()
    }

    init {
        eventDispatcher.addObservable(
            Glia.Events.ENGAGEMENT.name,
            buildEngagementStream(),
        )

        eventDispatcher.addObservable(
            Glia.Events.QUEUE_TICKET.name,
            queueManager.ticketStream
        )

        eventDispatcher.addObservable(
            Glia.Events.CHAT_MESSAGE.name,
            buildChatMessageStream()
        )
    }

    /**
     * switchMap drops the previous engagement's end watcher when a new engagement arrives. Because
     * replay(1) caches the last item, the cache holds the marker after END, so a late listener
     * gets nothing instead of an engagement that has already ended.
     */
    private fun buildEngagementStream(): Observable<OmnicoreEngagement> =
        apiDeps.engagementRepository
            .observeQueueTickets()
            .filter(ActiveEngagementFilter)
            .map { engagementInfo: Engagement2 -> newEngagement(engagementInfo) }
            .switchMap { engagement: OmnicoreEngagement ->
                Observable.merge(
                    Observable.just(engagement),
                    engagementEndStream(engagement)
                )
            }
            .replay(1)
            .apply {
                connect() // Ensure that replay subscribes, no matter who subscribes later
            }
            .filter { o: Any -> o !== lock }
            .cast(OmnicoreEngagement::class.java)

    private fun buildChatMessageStream(): Observable<ChatMessage> =
        Observable.merge(
            apiDeps.visitorManager.eventStream(VisitorManager2.VisitorEvent.QUEUED_MESSAGE_CREATED),
            apiDeps.visitorManager.eventStream(VisitorManager2.VisitorEvent.SYSTEM_MESSAGE),
            apiDeps.visitorManager.eventStream(VisitorManager2.VisitorEvent.CHAT_MESSAGE)
        )
            .map(VisitorJsonMapper)
            .filter { f: ChatMessageResponse -> acceptIfNewer(f) }
            .map(ChatMessageMapper)

    /**
     * Accepts equal or newer timestamps and records them. With last=100, a message at 100 passes
     * and keeps 100, while one at 90 is rejected and leaves 100.
     */
    @Synchronized
    private fun acceptIfNewer(f: ChatMessageResponse): Boolean {
        return f.timestampMillis.takeIf { it >= lastChatMessageTime }?.also { lastChatMessageTime = it } != null
    }

    // Emits the lock marker once the engagement has ended
    private fun engagementEndStream(engagement: OmnicoreEngagement): Observable<Any> =
        Completable.create { emitter: CompletableEmitter ->
            completeOnEnd(
                engagement,
                emitter
            )
        }.toSingleDefault(lock).toObservable()

    /**
     * The emitter completes from the engagement's END callback, which triggers the single marker
     * emission in engagementEndStream.
     */
    private fun completeOnEnd(engagement: OmnicoreEngagement, emitter: CompletableEmitter) {
        engagement.on(Engagement.Events.END) {
            signalComplete(emitter)
        }
    }

    private fun signalComplete(emitter: CompletableEmitter) {
        emitter.onComplete()
    }

    /**
     * Each accepted engagement gets a new wrapper that shares the hub's URL provider and core
     * components.
     */
    private fun newEngagement(engagementInfo: Engagement2): OmnicoreEngagement =
        OmnicoreEngagement(
            engagementInfo,
            env,
            apiDeps,
        )

    fun subscribe(
        event: Glia.OmnicoreEvent<*>,
        listener: Consumer<*>,
    ) {
        // Subscribing to chat messages moves the cutoff to now, so messages timestamped before
        // this call are dropped.
        if (event == Glia.Events.CHAT_MESSAGE) {
            synchronized(this) { lastChatMessageTime = System.currentTimeMillis() }
        }
        eventDispatcher.addListener(event.name, event.type, listener)
    }

    fun unsubscribe(event: Glia.OmnicoreEvent<*>, listener: Consumer<*>) {
        eventDispatcher.removeListener(event.name, listener)
    }

    fun unsubscribeAll(event: Glia.OmnicoreEvent<*>) {
        eventDispatcher.removeAll(event.name)
    }
}
