/*
 * Validates and submits visitor requests to join engagement queues, cancels queue tickets, and
 * exposes queue and ticket update streams. Each server call first obtains the visitor credential
 * from visitorManager.visitorSingle() and passes it to queueApi; enqueueing also attempts a site
 * info refresh beforehand, and a failed refresh does not stop it. Results reach callers through
 * optional Consumer or RequestCallback objects via CallGuard, not through return values. Ticket
 * data comes from engagementApi.observeOmniqTickets(), while queue status listeners are added and
 * removed through the QueueStateTracker held by this manager.
 */
package com.zenrolix

import android.text.TextUtils
import com.zenrolix.androidsdk.Engagement
import com.zenrolix.androidsdk.GliaException
import com.zenrolix.androidsdk.RequestCallback
import com.zenrolix.androidsdk.comms.EngagementOptions
import com.zenrolix.androidsdk.comms.MediaDirection
import com.zenrolix.androidsdk.fcm.PushNotificationEvent
import com.zenrolix.androidsdk.queuing.Queue
import com.zenrolix.androidsdk.queuing.QueueTicket
import java.util.function.Consumer
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class QueueManager internal constructor(
    private val gliaEnvironment: BaseUrlProvider,
    private val visitorManager: VisitorManager2,
    private val siteRepository: OperatorRepository,
    private val queueApi: QueueApi,
    private val engagementApi: EngagementApi,
    private val queueStateObserver: QueueStateTracker,
) {
    /**
     * Wires every collaborator from CoreComponents and builds a new QueueStateTracker on its
     * pubSubStream, so each manager built this way has its own tracker.
     */
    constructor(
        apiDeps: CoreComponents,
    ) : this(
        gliaEnvironment = apiDeps.configuration,
        visitorManager = apiDeps.visitorManager,
        siteRepository = apiDeps.siteRepository,
        queueApi = apiDeps.queueApi,
        engagementApi = apiDeps.engagementRepository,
        queueStateObserver = QueueStateTracker(apiDeps.pubSubStream),
    )

    /**
     * Completes at once when no site API key is configured. Otherwise the fetched token is
     * discarded, and onErrorComplete turns a failed fetch into plain completion, so the enqueue
     * chain that follows always continues.
     */
    private fun refreshSiteInfo(): Completable {
        val siteApiKey = gliaEnvironment.getGliaConfig().getSiteApiKey()
        if (siteApiKey == null) {
            Logger2.warn("Glia:QueueManager", "Site API key not configured. Skipping")
            return Completable.complete()
        }
        return siteRepository.fetchAuthToken()
            .onErrorComplete()
            .doOnSuccess { _ -> Logger2.debug("Glia:QueueManager", "Site info refreshed") }
            .doOnError { throwable ->
                Logger2.error("Glia:QueueManager", "Failed to refresh site info", throwable)
            }
            .ignoreElement()
    }

    /**
     * Built during construction; because createTicketStream connects its replay immediately, the
     * upstream ticket subscription starts as soon as the manager exists.
     */
    val ticketStream: Observable<QueueTicket> = createTicketStream(engagementApi)

    /**
     * Resolves the visitor credential first, then asks queueApi.joinQueue for the queue array;
     * queueForEngagement uses it to find default queues.
     */
    fun fetchQueues(): Single<Array<Queue>> =
        visitorManager.visitorSingle().flatMap { auth ->
            queueApi.joinQueue(auth)
        }

    /**
     * Runs refresh, visitor lookup and enqueue strictly in that order. Success calls
     * CallGuard.notifyEmpty on the callback; any error in the chain is logged and forwarded with
     * its message.
     */
    private fun enqueueAfterRefresh(
        queueIds: Array<String>,
        mediaType: Engagement.MediaType,
        visitorContextAssetId: String?,
        engagementOptions: EngagementOptions?,
        contextProvider: String?,
        pushEvents: Collection<PushNotificationEvent>?,
        errorCallback: Consumer<GliaException?>?,
    ) {
        refreshSiteInfo()
            .andThen(visitorManager.visitorSingle())
            .flatMapCompletable { auth ->
                queueApi.enqueue(
                    auth,
                    visitorContextAssetId,
                    queueIds,
                    mediaType,
                    engagementOptions,
                    contextProvider,
                    pushEvents
                )
            }
            .subscribe(
                { CallGuard.notifyEmpty(errorCallback) },
                { throwable -> CallGuard.logAndNotify(errorCallback, throwable, throwable.message) }
            )
    }

    /**
     * Checks run in a fixed order, and each failed check reports INVALID_INPUT and returns before
     * any request. Non-UUID queue IDs are dropped with a warning rather than rejected: for ["abc",
     * <uuid>] only <uuid> is enqueued, and for ["abc"] the list ends up empty and default queues
     * are used.
     */
    fun queueForEngagement(
        queueIds: Array<String>,
        mediaType: Engagement.MediaType?,
        visitorContextAssetId: String?,
        engagementOptions: EngagementOptions?,
        contextProvider: String?,
        pushEvents: Collection<PushNotificationEvent>?,
        errorCallback: Consumer<GliaException?>?,
    ) {
        val invalidIds: MutableList<String> = ArrayList()
        val filteredQueueIds: MutableList<String> = ArrayList()
        for (queueId in queueIds) {
            if (!UuidValidator.isValid(queueId)) {
                invalidIds.add(queueId)
            } else {
                filteredQueueIds.add(queueId)
            }
        }
        val validQueueIds = filteredQueueIds.toTypedArray()
        if (invalidIds.isNotEmpty()) {
            Logger2.warn(
                "Glia:QueueManager",
                "Queue ID array contains invalid Queue ID: " + invalidIds.joinToString()
            )
        }
        // A null or empty asset ID is accepted; only a non-empty value must be a UUID.
        if (!TextUtils.isEmpty(visitorContextAssetId) && !UuidValidator.isValid(visitorContextAssetId)) {
            errorCallback?.accept(
                GliaException(
                    "visitorContextAssetId must be UUID",
                    GliaException.Cause.INVALID_INPUT
                )
            )
            return
        }
        if (mediaType == null || mediaType == Engagement.MediaType.UNKNOWN) {
            errorCallback?.accept(
                GliaException(
                    "Invalid " + Engagement.MediaType::class.java.simpleName,
                    GliaException.Cause.INVALID_INPUT
                )
            )
            return
        }
        // ONE_WAY direction is accepted only with VIDEO, so AUDIO plus ONE_WAY is rejected; null
        // options always pass this check.
        if (engagementOptions?.mediaDirection == MediaDirection.ONE_WAY && mediaType != Engagement.MediaType.VIDEO) {
            errorCallback?.accept(
                GliaException(
                    "The EngagementOptions.mediaDirection should not be set when the media type is $mediaType",
                    GliaException.Cause.INVALID_INPUT
                )
            )
            return
        }
        // Reached for empty input too. Only queues whose isDefault equals true are kept, so a null
        // flag counts as not default.
        if (validQueueIds.isEmpty()) {
            fetchQueues()
                .map { array -> array.filter { queue -> queue.isDefault == true }
                    .map { it.id }
                    .toTypedArray() }
                .subscribe({ defaultQueueIds: Array<String> ->
                    if (defaultQueueIds.isEmpty()) {
                        // No default queues means nothing is enqueued and the caller gets an
                        // error.
                        errorCallback?.accept(
                            GliaException(
                                "Default queues do not exist",
                                GliaException.Cause.INVALID_INPUT
                            )
                        )
                    } else {
                        enqueueAfterRefresh(
                            defaultQueueIds,
                            mediaType,
                            visitorContextAssetId,
                            engagementOptions,
                            contextProvider,
                            pushEvents,
                            errorCallback
                        )
                    }
                }, { throwable ->
                    CallGuard.logAndNotify(errorCallback, throwable, throwable.message)
                })
        } else {
            enqueueAfterRefresh(
                validQueueIds,
                mediaType,
                visitorContextAssetId,
                engagementOptions,
                contextProvider,
                pushEvents,
                errorCallback
            )
        }
    }

    @Suppress("unused")
    fun unsubscribeFromQueueUpdates(callback: Consumer<Queue>?) {
        // The tracker stores untyped listeners, so the callback is cast; removal only matches the
        // instance that was registered.
        @Suppress("UNCHECKED_CAST")
        queueStateObserver.removeListener(callback as Consumer<Any>?)
    }

    fun cancelTicket(queuedTicket: QueueTicket, errorCallback: Consumer<GliaException?>?) {
        // Delegates by ID, so the same UUID check and cancel request apply.
        cancelQueueTicket(queuedTicket.id, errorCallback)
    }

    fun cancelQueueTicket(queuedTicketId: String, errorCallback: Consumer<GliaException?>?) {
        // Rejects non-UUID IDs before any visitor lookup or network call.
        if (!UuidValidator.isValid(queuedTicketId)) {
            errorCallback?.accept(
                GliaException("Invalid Queued Ticket ID value", GliaException.Cause.INVALID_INPUT)
            )
            return
        }

        visitorManager.visitorSingle()
            .flatMapCompletable { auth ->
                queueApi.cancelRequest(auth, queuedTicketId)
            }
            .subscribe(
                { CallGuard.notifyEmpty(errorCallback) },
                { error -> CallGuard.logAndNotify(errorCallback, error, error.message) }
            )
    }

    /**
     * Each emission keeps the first queued ticket, or a failure marker when none is queued. The
     * marker makes distinctUntilChanged see the gap: queued A, then nothing queued, then A again
     * yields A twice instead of once. replay(1) with an immediate connect keeps the stream hot and
     * replays the latest result to late subscribers; markers are then filtered out and each ticket
     * is wrapped with this manager.
     */
    private fun createTicketStream(engagementApi: EngagementApi): Observable<QueueTicket> {
        return engagementApi.observeOmniqTickets()
            .map { tickets -> tickets.firstOrNull { it.isQueued }?.let { Result.success(it) }
                ?: Result.failure(Throwable("Ignore")) }
            .distinctUntilChanged { result -> result.getOrNull()?.id ?: result }
            .replay(1)
            // connect right away so the latest queued ticket is replayed to later subscribers
            .apply { connect() }
            .filter { r -> r.isSuccess }
            .map { r -> r.getOrNull()!! }
            .map { QueueTicket(it.id, it.state, this) }
            .cast(QueueTicket::class.java)
    }

    /**
     * A null queueIds array is passed to the tracker unchanged; the listener is cast for the
     * untyped tracker API.
     */
    fun subscribeToQueueStateUpdates(
        queueIds: Array<String>?,
        onError: Consumer<GliaException>,
        onQueuesSubscription: Consumer<Queue>?,
    ) {
        @Suppress("UNCHECKED_CAST")
        queueStateObserver.watchQueues(queueIds, onError, onQueuesSubscription as Consumer<Any>?)
    }

    fun subscribeToQueueTicketUpdates(ticketId: String, callback: RequestCallback<QueueTicket?>?) {
        // Each state change is sent through notifySuccess; a stream error goes to notifyError.
        getTicketUpdates(ticketId).subscribe({ CallGuard.notifySuccess(callback, it) }) { CallGuard.notifyError(callback, it) }
    }

    /**
     * Unlike ticketStream, this stream is cold and per caller. switchMap keeps only tickets
     * matching the ID from the latest emission, and an update is emitted only when the state
     * differs from the previous one; if the ticket is absent, nothing is emitted.
     */
    fun getTicketUpdates(ticketId: String): Observable<QueueTicket> {
        return engagementApi.observeOmniqTickets().switchMap { queueTicketInternals ->
            Observable.fromArray(*queueTicketInternals)
                .filter { it.id == ticketId }
        }.map { QueueTicket(it.id, it.state, this) }
            .distinctUntilChanged { ticket -> ticket.state }
    }
}
