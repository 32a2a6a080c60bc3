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

/**
 * Handles enqueueing, cancelling and watching queue tickets for the visitor that visitorManager
 * resolves.
 */
class QueueManager(
    private val gliaEnvironment: BaseUrlProvider,
    private val visitorManager: VisitorManager2,
    private val siteRepository: SiteRepository,
    private val queueApi: QueueApi,
    private val engagementApi: EngagementApi,
    private val queueStateObserver: QueueStateTracker,
) {
    /**
     * Each manager built this way gets its own QueueStateTracker over the shared pubSubObservable.
     */
    constructor(
        apiDeps: CoreComponents,
    ) : this(
        gliaEnvironment = apiDeps.environment,
        visitorManager = apiDeps.visitorManager,
        siteRepository = apiDeps.siteRepository,
        queueApi = apiDeps.queueApi,
        engagementApi = apiDeps.engagementApi,
        queueStateObserver = QueueStateTracker(apiDeps.pubSubObservable),
    )

    private fun refreshSiteInfo(): U3.b_2 {
        val siteApiKey = gliaEnvironment.getGliaConfig().getSiteApiKey()
        // Without a site API key no fetch is attempted, and only a warning is logged.
        if (siteApiKey == null) {
            Logger2.warn("Glia:QueueManager", "Site API key not configured. Skipping")
            return U3.b_2.i()
        }
        return siteRepository.fetchSiteInfo()
            .w()
            .g { _ -> Logger2.debug("Glia:QueueManager", "Site info refreshed") }
            .f { throwable ->
                Logger2.error("Glia:QueueManager", "Failed to refresh site info", throwable)
            }
            .n()
    }

    /**
     * Built during construction, so the upstream is connected and caching tickets before anyone
     * subscribes.
     */
    val ticketStream: U3.s_2<QueueTicket> = createTicketStream(engagementApi)

    fun fetchQueues(): U3.B_2<Array<Queue>> =
        visitorManager.visitorSingle().n { auth ->
            queueApi.joinQueue(auth)
        }

    private fun enqueueAfterRefresh(
        queueIds: Array<String>,
        mediaType: Engagement.MediaType,
        visitorContextAssetId: String?,
        engagementOptions: EngagementOptions?,
        contextProvider: String?,
        pushEvents: Collection<PushNotificationEvent>?,
        errorCallback: Consumer<GliaException?>?,
    ) {
        // Site info is refreshed before the visitor is resolved and the enqueue request is sent.
        refreshSiteInfo()
            .h(visitorManager.visitorSingle())
            .o { auth ->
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
            .x(
                { CallGuard.notifyEmpty(errorCallback) },
                { throwable -> CallGuard.logAndNotify(errorCallback, throwable, throwable.message) }
            )
    }

    fun enqueue(
        queueIds: Array<String>,
        mediaType: Engagement.MediaType?,
        visitorContextAssetId: String?,
        engagementOptions: EngagementOptions?,
        contextProvider: String?,
        pushEvents: Collection<PushNotificationEvent>?,
        errorCallback: Consumer<GliaException?>?,
    ) {
        // Invalid queue ids are only logged and dropped, never reported as an error. For example,
        // ["abc", <uuid>] enqueues to the uuid alone.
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
        // A null or empty asset id is allowed. Only a non-empty one must be a UUID.
        if (!TextUtils.isEmpty(visitorContextAssetId) && !UuidValidator.isValid(visitorContextAssetId)) {
            errorCallback?.accept(
                GliaException(
                    "visitorContextAssetId must be UUID",
                    GliaException.Cause.INVALID_INPUT
                )
            )
            return
        }
        // The checks run in order, and the first failure reports INVALID_INPUT and returns before
        // any request is made.
        if (mediaType == null || mediaType == Engagement.MediaType.UNKNOWN) {
            errorCallback?.accept(
                GliaException(
                    "Invalid " + Engagement.MediaType::class.java.simpleName,
                    GliaException.Cause.INVALID_INPUT
                )
            )
            return
        }
        // ONE_WAY direction is accepted only with VIDEO. Null options or a null direction pass.
        if (engagementOptions?.mediaDirection == MediaDirection.ONE_WAY && mediaType != Engagement.MediaType.VIDEO) {
            errorCallback?.accept(
                GliaException(
                    "The EngagementOptions.mediaDirection should not be set when the media type is $mediaType",
                    GliaException.Cause.INVALID_INPUT
                )
            )
            return
        }
        // This branch also covers the case where every given id was invalid, so the default queues
        // are used instead of failing.
        if (validQueueIds.isEmpty()) {
            fetchQueues()
                .t { array -> array.filter { queue -> queue.isDefault == true }
                    .map { it.id }
                    .toTypedArray() }
                .D({ defaultQueueIds: Array<String> ->
                    if (defaultQueueIds.isEmpty()) {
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
    fun observeQueueState(callback: Consumer<QueueState>) {
        queueStateObserver.removeListener(callback)
    }

    fun cancelTicket(queuedTicket: QueueTicket, errorCallback: Consumer<GliaException?>?) {
        cancelTicketById(queuedTicket.id, errorCallback)
    }

    fun cancelTicketById(queuedTicketId: String, errorCallback: Consumer<GliaException?>?) {
        // A non-UUID id reports INVALID_INPUT and sends no cancel request.
        if (!UuidValidator.isValid(queuedTicketId)) {
            errorCallback?.accept(
                GliaException("Invalid Queued Ticket ID value", GliaException.Cause.INVALID_INPUT)
            )
            return
        }

        visitorManager.visitorSingle()
            .o { auth ->
                queueApi.cancelRequest(auth, queuedTicketId)
            }
            .x(
                { CallGuard.notifyEmpty(errorCallback) },
                { error -> CallGuard.logAndNotify(errorCallback, error, error.message) }
            )
    }

    private fun createTicketStream(engagementApi: EngagementApi): U3.s_2<QueueTicket> {
        // A list with no queued ticket becomes a failure marker rather than being skipped, so it
        // replaces the replayed value. A later subscriber then gets no stale ticket once queuing
        // has ended.
        return engagementApi.observeOmniqTickets()
            .map { tickets -> tickets.firstOrNull { it.isQueued }?.let { Result.success(it) }
                ?: Result.failure(Throwable("Ignore")) }
            .distinctUntilChanged { result -> result.getOrNull()?.id ?: result }
            .replay(1)
            // connect right away so the latest queued ticket is replayed to later subscribers
            .apply { f() }
            .filter { r -> r.isSuccess }
            .map { r -> r.getOrNull()!! }
            .map { QueueTicket(it.id, it.state, this) }
            .cast(QueueTicket::class.java)
    }

    fun subscribeToQueues(
        queueIds: Array<String?>?,
        onError: Consumer<GliaException?>,
        onQueuesSubscription: Consumer<GliaException?>?,
    ) {
        queueStateObserver.watchQueues(queueIds, onError, onQueuesSubscription)
    }

    fun watchTicket(ticketId: String, callback: RequestCallback<QueueTicket?>?) {
        getTicketUpdates(ticketId).subscribe({ CallGuard.notifySuccess(callback, it) }) { CallGuard.notifyError(callback, it) }
    }

    fun getTicketUpdates(ticketId: String): U3.s_2<QueueTicket> {
        // Each ticket list is split into single tickets and only the one with the given id is
        // kept. A list without that id emits nothing.
        return engagementApi.observeOmniqTickets().switchMap { queueTicketInternals ->
            U3.s_2.fromArray(*queueTicketInternals)
                .filter { it.id == ticketId }
        }.map { QueueTicket(it.id, it.state, this) }
            .distinctUntilChanged { ticket -> ticket.state }
    }
}
