/*
 * Implements the chat API for the current engagement by building an incoming-message stream and an
 * operator-typing stream at construction and registering them with the event proxy, so every
 * listener added through on/off shares one upstream per event. Outgoing messages and card answers
 * both go through prepareMessageSend, which checks the engagement is still current, redacts the
 * content with the site's masking patterns, sends it, and pushes the resulting message into the
 * same message stream. Typed previews pass through a subject, have their digits masked, and are
 * forwarded for the latest engagement. The stream connections and the preview subscription live in
 * one CompositeDisposable that dispose() releases along with the proxy's listeners.
 */
package com.zenrolix

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.zenrolix.androidsdk.Glia
import com.zenrolix.androidsdk.GliaException
import com.zenrolix.androidsdk.RequestCallback
import com.zenrolix.androidsdk.chat.CardResponse
import com.zenrolix.androidsdk.chat.Chat
import com.zenrolix.androidsdk.chat.ChatMessage
import com.zenrolix.androidsdk.chat.OperatorTypingStatus
import com.zenrolix.androidsdk.chat.SendMessagePayload
import com.zenrolix.androidsdk.chat.VisitorMessage
import com.zenrolix.androidsdk.chat.from
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.function.Consumer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

internal class ChatController(
    private val chatApi: ChatService,
    private val visitorManager: VisitorManager2,
    private val eventProxy: EventProxy,
    private val engagementTracker: EngagementTracker,
    private val siteRepository: OperatorRepository
) : Chat {

    /**
     * Holds the connections of the published and replayed streams plus the preview subscription,
     * so a single dispose() stops them all.
     */
    private val disposables = CompositeDisposable()
    /**
     * A PublishSubject keeps no history, so previews sent before the engagement flow emits its
     * first value are dropped.
     */
    private val messagePreviewSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * Receives each visitor message returned by a successful send, so MESSAGE listeners also see
     * the visitor's own messages.
     */
    private val operatorMessageSubject: PublishSubject<ChatMessage> = PublishSubject.create()

    /**
     * Starts at construction time, so incoming messages stamped earlier than the controller's
     * creation are rejected by acceptIfNewer.
     */
    private var lastMessageTimestamp = System.currentTimeMillis()

    // Lets a message through only if it is not older than the last one accepted.
    @Synchronized
    private fun acceptIfNewer(response: ChatMessageResponse): Boolean {
        // With the stored value at 1000, a message stamped 1000 passes and keeps it at 1000, one
        // stamped 1200 passes and raises it to 1200, and a later one stamped 1100 is then
        // rejected.
        return response.timestampMillis
            .takeIf { it >= lastMessageTimestamp }
            ?.also { lastMessageTimestamp = it } != null
    }

    constructor(apiDeps: CoreComponents, env: BaseUrlProvider, engagementTracker: EngagementTracker) : this(
        ChatService(env, apiDeps.apiClientFactory),
        apiDeps.visitorManager,
        EventProxy(),
        engagementTracker,
        apiDeps.siteRepository
    )

    /**
     * Both streams are connected here, before any listener exists, so events that arrive with no
     * listener attached are not kept.
     */
    init {
        eventProxy.addObservable(Chat.Events.MESSAGE.name, createMessageStream())
        eventProxy.addObservable(Chat.Events.OPERATOR_TYPING_STATUS.name, createTypingStream(engagementTracker))
        bindPreviewMessages(messagePreviewSubject, engagementTracker)
    }

    override fun <T> off(event: Chat.ChatEvent<T>, listener: Consumer<T>) {
        eventProxy.removeListener(event.name, listener)
    }

    override fun <T> off(event: Chat.ChatEvent<T>) {
        eventProxy.removeAll(event.name)
    }

    override fun <T> on(event: Chat.ChatEvent<T>, listener: Consumer<T>) {
        eventProxy.addListener(event.name, event.type, listener)
    }

    override fun sendMessage(messagePayload: SendMessagePayload, callback: RequestCallback<VisitorMessage>) {
        CallGuard.runIfInitialized({
            prepareMessageSend(messagePayload)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { callback.onResult(it, null) },
                    {
                        it.message?.let { e -> Logger2.error("Glia:Chat", e, it) }
                        // The error reaches the callback on the main thread as a null result plus
                        // the converted GliaException.
                        callback.onResult(null, GliaException.from(it))
                    }
                )
        }, callback)
    }

    override fun getChatTranscript(callback: RequestCallback<Array<ChatMessage>>) {
        callback ?: return
        CallGuard.runSafely({
            // The visitor is resolved first because fetching the transcript needs it, and the
            // engagement id is read only once that visitor arrives.
            visitorManager.visitorSingle()
                .flatMap { chatApi.fetchMessages(it, engagementTracker.engagementId) }
                .map { messages -> messages.map { it.toChatMessage() }.toTypedArray() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { callback.onResult(it, null) },
                    {
                        it.message?.let { e ->
                            Logger2.error("Glia:Chat", "Failed to retrieve chat transcripts. Reason= $e", it)
                        }
                        callback.onResult(null, GliaException.from(it))
                    }
                )
        }, callback)
    }

    override fun sendMessagePreview(message: String) {
        messagePreviewSubject.onNext(message)
    }

    override fun sendResponse(cardMessageId: String, text: String, value: String, callback: RequestCallback<CardResponse?>) {
        Logger2.logMethodUse("Glia:Chat", "sendResponse(String, String, String, RequestCallback<CardResponse>)")

        CallGuard.runIfInitialized({
            // A card answer is sent as an ordinary message whose attachment carries the chosen
            // value and text, and the sent message is wrapped in a CardResponseImpl.
            prepareMessageSend(SendMessagePayload(SingleChoiceAttachmentImpl(value, text)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { callback?.onResult(CardResponseImpl(it, null), null) },
                    {
                        it.message?.let { e -> Logger2.error("Glia:Chat", e, it) }
                        callback?.onResult(null, GliaException.from(it))
                    }
                )
        }, callback)
    }

    fun dispose() {
        disposables.clear()
        disposables.dispose()
        eventProxy.clear()
    }

    private fun createMessageStream(): Observable<ChatMessage> {
        // The engagement filter runs before acceptIfNewer, so messages from other engagements
        // never move the stored timestamp; distinctUntilChanged then drops back-to-back equal
        // responses, and publish shares one upstream among all listeners.
        val messageObservable = chatApi
            .observeChatMessages(visitorManager)
            .filter { it.engagementId == engagementTracker.engagementId }
            .filter { acceptIfNewer(it) }
            .distinctUntilChanged()
            .map(ChatMessageResponse::toChatMessage)
            .mergeWith(operatorMessageSubject)
            .publish()

        disposables.add(messageObservable.connect())
        return messageObservable
    }

    private fun bindPreviewMessages(subject: PublishSubject<String>, tracker: EngagementTracker) {
        // switchMap drops the preview subscription for the previous engagement each time a new one
        // is emitted, so previews only go to the latest one.
        disposables.add(
            tracker
                .sharedEngagementsFlow
                .switchMap { socket -> subject.map(::maskDigitsInText).map { msg -> socket to msg } }
                .subscribe(
                    {
                        // Sends the masked text, so "call 555" goes out as "call ***", together
                        // with the engagement read at send time.
                        chatApi.sendPreviewUpdate(
                            it.first,
                            it.second,
                            tracker.engagement
                        )
                    },
                    {
                        it.message?.let { e -> Logger2.error("Glia:Chat", e, it) }
                    }
                )
        )
    }

    private fun createTypingStream(tracker: EngagementTracker): Observable<OperatorTypingStatus> {
        // Each engagement emission restarts typing observation for that engagement's operator and
        // first emits false, and replay(1) hands the latest status to listeners that subscribe
        // later.
        val typingObservable = tracker
            .engagements
            .switchMap { s ->
                chatApi
                    .observeTyping(visitorManager, tracker.engagementId, s.operator.id)
                    .startWithItem(false)
                    .map { isTyping -> OperatorTypingStatus { isTyping } }
            }
            .replay(1)

        disposables.add(typingObservable.connect())
        return typingObservable
    }

    private fun maskDigitsInText(str: String): String {
        // Replaces each digit separately, so "ab12" becomes "ab**".
        return str.replace("\\d".toRegex(), "*")
    }

    // True when the SDK's current engagement is in the state this data refers to.
    private fun isCurrentEngagement(engagementData: Engagement2): Boolean {
        return Glia.getCurrentEngagement()
            .map { it.state }
            .map { it.id }
            .filter { it == engagementData.id }
            .isPresent
    }

    private fun prepareMessageSend(payload: SendMessagePayload): Single<VisitorMessage> {
        // Fails before any network call when the tracked engagement no longer matches the SDK's
        // current one.
        if (!isCurrentEngagement(engagementTracker.engagement)) {
            return Single.error(GliaException("Engagement has ended", GliaException.Cause.INVALID_INPUT))
        }
        // With no site info, redaction runs with no patterns and a null locale, and a null
        // redaction result becomes an empty string.
        val censoredPayload = siteRepository.fetchEngagementState()
            .map { result ->
                val siteInfo = result.getOrNull() as SiteInfoInternal?
                SensitiveDataRedactor.redact(
                    payload.content,
                    siteInfo?.getMaskingRegularExpressions() ?: emptyList(),
                    siteInfo?.getVisitorAppDefaultLocale()
                ) ?: ""
            }
            .map { payload.copy(it) }

        // zip waits for both the visitor and the redacted payload; the send response then has its
        // errors mapped before it is converted to a VisitorMessage.
        return Single.zip(visitorManager.visitorSingle(), censoredPayload) { visitor, censoredMessagePayload ->
            visitor to censoredMessagePayload
        }
            .flatMap { chatApi.sendMessage(it.first, engagementTracker.engagementId, it.second) }
            .flatMap(RetrofitErrorMapper.DEFAULT::toSingle)
            .map { VisitorMessage.from(it) }
            .doOnSuccess { operatorMessageSubject.onNext(it) }
    }
}
