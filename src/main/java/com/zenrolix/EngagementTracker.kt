/*
 * Builds a shared stream of one engagement's data from its first value and later engagement lists,
 * and adds the site's default operator picture where allowed. From that stream it derives a
 * channel stream that joins the engagement's channel URL over a socket. start() subscribes to both
 * streams so they stay active. dispose() completes the subject that ends them, cancels the
 * subscriptions and disconnects the current socket. Joining runs from the socket provider through
 * openSocket and attachSocket to completeJoin, which settles a Single that is retried after
 * authentication errors.
 */
package com.zenrolix

import android.accounts.AuthenticatorException
import com.zenrolix.androidsdk.engagement.EngagementState
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.subjects.CompletableSubject
import java.io.EOFException
import java.util.Objects
import java.util.Optional
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import java.util.function.BiConsumer
import java.util.function.Consumer

/**
 * Tracks the data of an engagement and keeps its signalling channel joined.
 */
internal class EngagementTracker(
    initEngagementData: Engagement2,
    engagementsObservable: Observable<List<Engagement2>>,
    endedEngagementsObservable: Observable<List<EndedEngagementInternal>>,
    private val socketProvider: SocketProvider,
    private val siteRepository: OperatorRepository
) {

    /**
     * Supplies a not yet connected socket client for a channel URL; attachSocket connects it and
     * joins the channel.
     */
    fun interface SocketProvider {
        operator fun get(url: String): Single<SocketClient>
    }

    private class VisitorSocketProvider(private val visitorManager: VisitorManager2) : SocketProvider {

        override fun get(url: String): Single<SocketClient> {
            // Each call fetches the visitor again and passes its access token as the socket's only
            // parameter, so a retried join gets a fresh token.
            return visitorManager.visitorSingle()
                .map { mapOf("access_token" to it.accessToken) }
                .map { SignalerPhoenixClient(url, it) }
        }
    }

    /**
     * Builds the tracker with a socket provider that authenticates with the visitor's access
     * token.
     */
    constructor(
        initEngagementData: Engagement2,
        engagementsObservable: Observable<List<Engagement2>>,
        endedEngagementsObservable: Observable<List<EndedEngagementInternal>>,
        visitorManager: VisitorManager2,
        siteRepository: OperatorRepository,
    ) : this(
        initEngagementData,
        engagementsObservable,
        endedEngagementsObservable,
        VisitorSocketProvider(visitorManager),
        siteRepository
    )

    val engagementId: String
        get() = engagement.id

    /**
     * Holds the two subscriptions made by start(); its size is also start()'s guard against
     * subscribing twice.
     */
    private val apiClient by lazy { CompositeDisposable() }

    /**
     * Starts as the constructor's data and is replaced by each value the engagements stream emits.
     */
    private val engagementData = AtomicReference<Engagement2>(initEngagementData)
    private val channel = AtomicReference<RealtimeClient?>()
    private val socket = AtomicReference<SocketClient?>()

    /**
     * Completed only by dispose(); this ends the engagements stream and endedEngagements.
     */
    private val engagementSubject: CompletableSubject = CompletableSubject.create()
    val engagements: Observable<Engagement2> by lazy {
        // Emits the first data at once. Each later list is reduced to the entry with the first id,
        // and the stream completes as soon as a list lacks that id. A new value cancels any
        // site-state load still running for an older value. replay(1) with refCount shares one
        // upstream, hands late subscribers the latest value, and drops the upstream when the last
        // subscriber leaves.
        engagementsObservable
            .map { findCurrentEngagement(it, initEngagementData.id) }
            .startWith(Observable.just(Optional.of(initEngagementData)))
            .takeUntil(engagementSubject.toObservable<Any>())
            .takeWhile { it.isPresent }
            .map { it.get() }
            .distinctUntilChanged()
            .switchMapSingle { loadEngagementSingle(it) }
            .doOnNext { engagementData.set(it) }
            .replay(1)
            .refCount()
    }

    val engagement: Engagement2
        get() = engagementData.get()

    /**
     * Takes a new snapshot of the current data on every read.
     */
    val engagementState: EngagementState
        get() = EngagementStateSnapshot(engagement)

    /**
     * Emits the audio part of the media settings, and only when it changes; empty media stays
     * empty.
     */
    val distinctMedia
        get() = mediaFlow.map { it.map { media -> media.audio } }.distinctUntilChanged()

    val mediaFlow: Observable<Optional<MediaSettings>>
        get() = engagements.map { it.media }.distinctUntilChanged()

    /**
     * Yields true when the fetched state is empty; fetch errors are passed on, not replaced.
     */
    val liveObservation: Single<Boolean>
        get() = siteRepository.fetchEngagementState().map { it.getOrNull()?.isLiveObservationEnabled ?: true }

    val distinctVideoState
        get() = engagements.map { it.media.map { media -> media.video } }.distinctUntilChanged()

    val distinctSecondaryMedia
        get() = mediaFlow.map { it.map { media -> media.video } }.distinctUntilChanged()

    private val sharedEngagements: Observable<RealtimeClient> by lazy {
        // Stores each joined channel so that dispose() can clear it.
        createChannelFlow()
            .doOnNext { setChannel(it) }
            .replay(1)
            .refCount()
    }

    val endedEngagements: Completable by lazy {
        // Completes when an ended list holds this id with an end reason other than AUTH, or on
        // dispose(), whichever comes first. AUTH endings are ignored here.
        endedEngagementsObservable
            .takeUntil(Predicate { engagements ->
                engagements.any {
                    it.id == initEngagementData.id && it.endReason != HangUpReason.AUTH
                }
            })
            .ignoreElements()
            .ambWith(engagementSubject)
    }

    val sharedEngagementsFlow: Observable<RealtimeClient>
        get() = sharedEngagements

    @Synchronized
    fun dispose() {
        // Completing the subject first ends the streams, so they stop emitting before their
        // subscriptions are cancelled.
        engagementSubject.onComplete()
        apiClient.dispose()
        channel.set(null)
        // getAndSet hands the socket to only one caller, so it is disconnected at most once.
        socket.getAndSet(null)?.disconnect()
    }

    fun stop() {
        dispose()
    }

    fun start() {
        // After dispose() the composite reports size 0, and RxJava disposes anything later added
        // to a disposed composite, so start() cannot revive a stopped tracker.
        if (apiClient.size() > 0) {
            return
        }
        this.apiClient.add(
            // Keep it hot:
            engagements.subscribe(
                { }, { ex ->
                    Logger2.e(
                        "Glia:EngagementMonitoring",
                        "Observable of engagement data changes is broken",
                        ex
                    )
                })
        )
        this.apiClient.add(
            // Keep it hot:
            sharedEngagements.subscribe(
                { }, { ex ->
                    Logger2.e(
                        "Glia:EngagementMonitoring",
                        "Observable of engagement channel is broken",
                        ex
                    )
                })
        )
    }

    private fun createChannelFlow(): Observable<RealtimeClient> {
        // A channel is joined again only when the URL changes, and switchMapSingle cancels a join
        // still pending for the old URL. A null URL throws inside the stream and ends it.
        return engagements
            .map { it.channelUrl }
            .distinctUntilChanged()
            .switchMapSingle { joinChannelSingle(it!!) }
    }

    fun loadEngagementSingle(engagement: Engagement2): Single<Engagement2> {
        // The passed engagement is returned unchanged if the fetch fails. It is also returned
        // unchanged when no default picture is set.
        return siteRepository.fetchEngagementState()
            .map { applyDefaultPicture(it.getOrNull(), engagement) }
            .onErrorReturn { engagement }
    }

    private fun joinChannelSingle(channelUrl: String): Single<RealtimeClient> {
        // Each subscription, including every retry, asks the socket provider for a new socket.
        return Single.create { emitter: SingleEmitter<RealtimeClient> ->
            joinChannel(
                this,
                channelUrl,
                emitter
            )
        }
            .retryWhen { e ->
                e.flatMap { e1 ->
                    handleJoinError(
                        e1
                    )
                }
            }
    }

    /**
     * Changes the passed engagement in place and always returns that same instance.
     */
    private fun applyDefaultPicture(siteInfo: SiteInfoInternal?, engagement: Engagement2): Engagement2 =
        siteInfo?.defaultOperatorPicture?.url
            ?.filter { isDefaultPictureAllowed(it, siteInfo, engagement) }
            ?.ifPresent { engagement.setOperatorPictureUrl(it) }
            .run { engagement }

    private fun isDefaultPictureAllowed(
        it: String,
        siteInfo: SiteInfoInternal,
        engagement: Engagement2
    ): Boolean {
        // Example: if the site does not force its default picture and the engagement already has a
        // picture URL, the result is false and the picture stays.
        return siteInfo.isAlwaysUseDefaultOperatorPicture || !engagement.hasPictureUrl()
    }

    private fun handleJoinError(e: Throwable): Flowable<Unit> {
        // Only authentication errors lead to a new join attempt, and there is no limit on how
        // many.
        if (e is AuthenticatorException) {
            Logger2.d(
                "Glia:EngagementMonitoring",
                "Auth error in signaller channel. Attempting reconnection"
            )
            return Flowable.just(Unit)
        }
        return Flowable.error(e)
    }

    private fun joinChannel(
        tracker: EngagementTracker,
        channelUrl: String,
        emitter: SingleEmitter<RealtimeClient>,
    ) {
        val socketValue = socketProvider[channelUrl]
        tracker.openSocket(socketValue, channelUrl) { realtime: RealtimeClient?, error: Throwable? ->
            completeJoin(
                emitter,
                realtime,
                error
            )
        }
    }

    private fun completeJoin(
        emitter: SingleEmitter<RealtimeClient>,
        realtime: RealtimeClient?,
        error: Throwable?
    ) {
        // A Single emitter reports itself disposed once it has succeeded or failed, or once
        // switchMap has cancelled it. Later socket errors and stale callbacks are therefore
        // dropped here.
        if (emitter.isDisposed) {
            return
        }
        if (error == null) {
            // On success the client is assumed to be non-null.
            emitter.onSuccess(realtime!!)
            return
        }
        // Timeouts and closed streams are only logged, other errors fail the join
        if (error !is TimeoutException && error !is EOFException) {
            Logger2.e("Glia:EngagementMonitoring", "Joining channel failed, reason: " + error.message, error)
            emitter.onError(error)
        } else {
            Logger2.d("Glia:EngagementMonitoring", "Joining channel timed out")
        }
    }

    private fun openSocket(
        socketValue: Single<SocketClient>,
        channelUrl: String,
        consumer: BiConsumer<RealtimeClient?, Throwable?>
    ) {
        // A failure to obtain the socket reaches completeJoin as an error with no client.
        socketValue.subscribe(
            { attachSocket(it, channelUrl, consumer) },
            { consumer.accept(null, it) }
        )
    }

    private fun attachSocket(
        socketValue: SocketClient,
        channelUrl: String,
        consumer: BiConsumer<RealtimeClient?, Throwable?>
    ) {
        // The previous socket is disconnected before it is replaced, as is a socket whose join
        // failed.
        socket.get()?.disconnect()
        socket.set(socketValue)
        val joinCallback = BiConsumer { realtime: RealtimeClient?, error: Throwable? ->
            onSocketJoined(
                consumer,
                socketValue,
                realtime,
                error
            )
        }
        // The error handler is installed before connect() so that connection errors also reach
        // completeJoin.
        socketValue.setOnError(Consumer<Throwable> { onSocketError(consumer, it) })
        socketValue.connect()
        socketValue.joinChannel(
            channelUrl,
            emptyMap<String, Any>(),
            joinCallback
        )
    }

    @Synchronized
    private fun setChannel(realtime: RealtimeClient) {
        // Synchronized with dispose(), so the stored channel is not set while dispose() clears it.
        channel.set(realtime)
    }

    private fun findCurrentEngagement(
        engagements: List<Engagement2>,
        engagementId: String
    ): Optional<Engagement2> {
        // The first entry with a matching id wins; no match gives an empty Optional.
        return Optional.ofNullable(engagements.firstOrNull { it.id == engagementId })
    }

    companion object

    private fun onSocketError(consumer: BiConsumer<RealtimeClient?, Throwable?>, error: Throwable) {
        Objects.toString(error)
        // Forwards the socket error with no client, so completeJoin decides whether to fail the
        // join.
        consumer.accept(null, error)
    }

    private fun onSocketJoined(
        consumer: BiConsumer<RealtimeClient?, Throwable?>,
        socketValue: SocketClient,
        realtime: RealtimeClient?,
        error: Throwable?
    ) {
        // Passes the client on when the join succeeds; otherwise it reports the error with no
        // client.
        if (error == null) {
            consumer.accept(realtime, null)
        } else {
            socketValue.disconnect()
            consumer.accept(null, error)
        }
    }
}
