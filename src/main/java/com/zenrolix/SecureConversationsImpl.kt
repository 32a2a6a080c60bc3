package com.zenrolix

import android.net.Uri
import com.zenrolix.androidsdk.GliaException
import com.zenrolix.androidsdk.RequestCallback
import com.zenrolix.androidsdk.chat.ChatMessage
import com.zenrolix.androidsdk.chat.SendMessagePayload
import com.zenrolix.androidsdk.chat.VisitorMessage
import com.zenrolix.androidsdk.engagement.EngagementFile
import com.zenrolix.androidsdk.secureconversations.SecureConversations
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Action
import java.io.File
import java.io.InputStream
import org.json.JSONObject

/**
 * Implementation of the public secure conversations API.
 * Use it to send messages, upload and fetch files,
 * to fetch messages transcript
 * and to retrieve messages unread count.
 */
class SecureConversationsImpl(
    private val api: MessagingService,
    private val visitorManager: VisitorManager2,
    private val siteRepository: OperatorRepository,
    private val visitorStateObservable: Observable<JSONObject>,
    private val pushNotifications: FcmPushNotifications,
) : SecureConversations {

    constructor(
        visitorManager: VisitorManager2,
        env: BaseUrlProvider,
        apiClient: ApiClientFactory,
        siteRepository: OperatorRepository,
        visitorStateObservable: Observable<JSONObject>,
        pushNotifications: FcmPushNotifications,
    ) : this(
        MessagingService(env, apiClient),
        visitorManager,
        siteRepository,
        visitorStateObservable,
        pushNotifications,
    )

    private val disposables = CompositeDisposable()
    private val engagement by lazy { RetrofitErrorMapper.DEFAULT }

    override fun uploadFile(file: File, callback: RequestCallback<EngagementFile>) =
        runSafelyIfAuthenticated(Action { uploadFileNow(file, callback) }, callback)

    override fun uploadFile(fileUri: Uri, callback: RequestCallback<EngagementFile>) =
        runSafelyIfAuthenticated(Action { uploadFileNow(fileUri, callback) }, callback)

    /** Disposes all running subscriptions. */
    fun dispose() {
        disposables.dispose()
    }

    private fun uploadFileNow(file: File, callback: RequestCallback<EngagementFile>) {
        disposables.add(
            api.uploadFile(file, visitorManager)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { CallGuard.notifySuccess(callback, it) },
                    { CallGuard.notifyError(callback, it) },
                )
        )
    }

    private fun uploadFileNow(fileUri: Uri, callback: RequestCallback<EngagementFile>) {
        disposables.add(
            api.uploadFile(fileUri, visitorManager)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { CallGuard.notifySuccess(callback, it) },
                    { CallGuard.notifyError(callback, it) },
                )
        )
    }

    fun parseUnreadMessageCount(obj: JSONObject?): Int =
        obj?.optJSONObject("engagement")?.optInt("unread_message_count") ?: 0

    private fun <T> runIfAuthenticated(action: () -> Unit, callback: RequestCallback<T>) {
        CallGuard.requireInitialized()
        if (!visitorManager.isAuthenticated) {
            callback.onResult(
                null,
                GliaException(
                    "Visitor should be authenticated",
                    GliaException.Cause.AUTHENTICATION_ERROR
                )
            )
            return
        }
        action()
    }

    private fun <T> runSafelyIfAuthenticated(action: Action, callback: RequestCallback<T>) {
        runIfAuthenticated({ CallGuard.runSafely(action, callback) }, callback)
    }

    private fun prepareMessageSingle(
        payload: SendMessagePayload,
        queueIds: Array<String>
    ): Maybe<VisitorMessage> {
        val censored = siteRepository.fetchEngagementState()
            .map { result ->
                val siteInfo = result.getOrNull()
                SensitiveDataRedactor.redact(
                    payload.content,
                    siteInfo?.maskingRegularExpressions ?: emptyList(),
                    siteInfo?.visitorAppDefaultLocale,
                ).orEmpty()
            }
            .map { payload.copy(content = it) }
            .toMaybe()
        return Maybe.zip(
            visitorManager.visitorSingle().filter { it.isAuthenticatedExternally },
            censored,
            { visitor, payloadCensored -> visitor to payloadCensored },
        )
            .flatMapSingle { (visitor, payloadCensored) ->
                api.sendMessage(
                    visitor,
                    payloadCensored,
                    queueIds,
                    pushNotifications.token,
                    pushNotifications.pushEvents,
                )
            }
            .flatMapSingle { engagement.toSingle(it) }
            .map { it.toVisitorMessage() }
    }

    override fun fetchChatTranscript(callback: RequestCallback<Array<ChatMessage>>) =
        runIfAuthenticated({
            disposables.add(
                visitorManager.visitorSingle()
                    .filter { it.isAuthenticatedExternally }
                    .flatMapSingle { visitor -> api.getChatTranscript(visitor) }
                    .flatMapSingle { engagement.toSingle(it) }
                    .map { transcript -> transcript.map(TranscriptMessage::toChatMessage) }
                    .map { list -> list.toTypedArray() }
                    .subscribe(
                        { CallGuard.notifySuccess(callback, it) },
                        { CallGuard.notifyError(callback, it) },
                    )
            )
        }, callback)

    override fun fetchFile(fileId: String, callback: RequestCallback<InputStream>) =
        runIfAuthenticated({
            disposables.add(
                api.downloadFile(fileId, visitorManager)
                    .subscribe(
                        { CallGuard.notifySuccess(callback, it) },
                        { CallGuard.notifyError(callback, it) },
                    )
            )
        }, callback)

    override fun getUnreadMessageCount(callback: RequestCallback<Int>) =
        runIfAuthenticated({
            disposables.add(
                visitorStateObservable
                    .map(::parseUnreadMessageCount)
                    .distinctUntilChanged()
                    .subscribe(
                        { CallGuard.notifySuccess(callback, it) },
                        { CallGuard.notifyError(callback, it) },
                    )
            )
        }, callback)

    override fun markMessagesRead(callback: RequestCallback<Void>) =
        runIfAuthenticated({
            disposables.add(
                visitorManager.visitorSingle()
                    .filter { it.isAuthenticatedExternally }
                    .flatMapSingle { api.markChatMessagesRead(it) }
                    .flatMapCompletable { engagement.toCompletable(it) }
                    .subscribe(
                        { CallGuard.notifySuccess(callback, null) },
                        { CallGuard.notifyError(callback, it) },
                    )
            )
        }, callback)

    override fun send(
        messagePayload: SendMessagePayload,
        queueIds: Array<String>,
        callback: RequestCallback<VisitorMessage>
    ) = runIfAuthenticated({
        disposables.add(
            prepareMessageSingle(messagePayload, queueIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { callback.onResult(it, null) },
                    {
                        it.message?.let { msg -> Logger2.log("Glia:SecureConversations", msg, it) }
                        callback.onResult(null, GliaException.from(it))
                    },
                )
        )
    }, callback)
}
