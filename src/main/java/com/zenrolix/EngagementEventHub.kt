package com.zenrolix

import com.zenrolix.androidsdk.Engagement
import com.zenrolix.androidsdk.Glia
import com.zenrolix.androidsdk.chat.ChatMessage
import com.zenrolix.androidsdk.omnicore.OmnicoreEngagement
import org.json.JSONObject
import java.util.function.Consumer

/**
 * Routes engagement, queue ticket and chat message streams to listeners, keyed by event name.
 */
class EngagementEventHub(
    private val env: BaseServerConfig,
    private val apiDeps: CoreComponents,
    queueManager: QueueManager,
) {
    private val eventDispatcher = EventProxy()
    private val lock = Any()
    private var lastChatMessageTime: Long = 0

    /**
     * Only active engagements become OmnicoreEngagement objects; inactive updates are dropped.
     */
    private object ActiveEngagementFilter : Y3.q_2<EngagementInfo> {
        override fun test(engagementInfo: EngagementInfo): Boolean = engagementInfo.isActive
    }

    private object VisitorJsonMapper : Y3.o_2<JSONObject, ChatMessageResponse> {
        override fun apply(jsonObject: JSONObject): ChatMessageResponse =
            ApiClientFactory.fromJson(jsonObject, ChatMessageResponse::class.java)
    }

    private object ChatMessageMapper : Y3.o_2<ChatMessageResponse, ChatMessage> {
        override fun apply(chatMessageResponse: ChatMessageResponse): ChatMessage = chatMessageResponse.toChatMessage()
    }

    init {
        eventDispatcher.addSource(
            Glia.Events.ENGAGEMENT.name,
            buildEngagementStream(),
        )

        eventDispatcher.addSource(
            Glia.Events.QUEUE_TICKET.name,
            queueManager.ticketStream
        )

        eventDispatcher.addSource(
            Glia.Events.CHAT_MESSAGE.name,
            buildChatMessageStream()
        )
    }

    private fun buildEngagementStream(): U3.s_2<OmnicoreEngagement> =
        apiDeps.engagementRepository
            .observeEngagements()
            .filter(ActiveEngagementFilter)
            .map { engagementInfo: EngagementInfo -> newEngagement(engagementInfo) }
            .switchMap { engagement: OmnicoreEngagement ->
                U3.s_2.merge(
                    U3.s_2.just(engagement),
                    engagementEndStream(engagement)
                )
            }
            .replay(1)
            .apply {
                f() // Ensure that replay subscribes, no matter who subscribes later
            }
            .filter { o: Any -> o !== lock }
            .cast(OmnicoreEngagement::class.java)

    private fun buildChatMessageStream(): U3.s_2<ChatMessage> =
        U3.s_2.merge(
            apiDeps.omnicoreClient.observeEvent(OmnicoreClient.VisitorEvent.QUEUED_MESSAGE_CREATED),
            apiDeps.omnicoreClient.observeEvent(OmnicoreClient.VisitorEvent.SYSTEM_MESSAGE),
            apiDeps.omnicoreClient.observeEvent(OmnicoreClient.VisitorEvent.CHAT_MESSAGE)
        )
            .map(VisitorJsonMapper)
            .filter { f: ChatMessageResponse -> acceptIfNewer(f) }
            .map(ChatMessageMapper)

    /**
     * Accepts a timestamp equal to or later than the last accepted one and advances the mark. With
     * the mark at 1000, 999 is rejected while 1000 and then 1500 pass, leaving the mark at 1500.
     */
    @Synchronized
    private fun acceptIfNewer(f: ChatMessageResponse): Boolean {
        return f.timestampMillis.takeIf { it >= lastChatMessageTime }?.also { lastChatMessageTime = it } != null
    }

    // Emits the lock marker once the engagement has ended
    private fun engagementEndStream(engagement: OmnicoreEngagement): U3.s_2<Any> =
        U3.b_2.k { emitter: U3.c_2 ->
            completeOnEnd(
                engagement,
                emitter
            )
        }.E(lock).K()

    private fun completeOnEnd(engagement: OmnicoreEngagement, emitter: U3.c_2) {
        engagement.on(Engagement.Events.END) {
            signalComplete(emitter)
        }
    }

    private fun signalComplete(emitter: U3.c_2) {
        emitter.onComplete()
    }

    private fun newEngagement(engagementInfo: EngagementInfo): OmnicoreEngagement =
        OmnicoreEngagement(
            engagementInfo,
            env,
            apiDeps,
        )

    fun subscribe(
        event: Glia.OmnicoreEvent<*>,
        listener: Consumer<*>,
    ) {
        // Moving the mark to now means no chat message timestamped before this call is delivered,
        // and this applies to listeners already registered as well.
        if (event == Glia.Events.CHAT_MESSAGE) {
            lastChatMessageTime = System.currentTimeMillis()
        }
        eventDispatcher.addListener(event.name, event.type, listener)
    }

    fun unsubscribe(event: Glia.OmnicoreEvent<*>, listener: Consumer<*>) {
        eventDispatcher.removeListener(event.name, listener)
    }

    fun unsubscribeAll(event: Glia.OmnicoreEvent<*>) {
        eventDispatcher.removeAllListeners(event.name)
    }
}
