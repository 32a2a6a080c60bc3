/*
 * Turns realtime channels into media sessions. Each channel is wrapped as an event emitter, and
 * every connection gets a fresh session manager built from the base URL, app context and
 * activity-resumed state. ICE server settings are built once on first use and attached to each
 * connection's URL settings. Visitor audio calls skip the channel and use the visitor's access
 * token.
 */
package com.zenrolix

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import java.net.URI
import java.net.URISyntaxException
import org.json.JSONObject

// Connects realtime channels to medra sessions
class MedraConnector(
    channelObservable: Observable<RealtimeClient>,
    env: BaseUrlProvider,
    activityStateObservable: Observable<ActivityTracker.LifecycleEvent>
) {
    /**
     * Lazy, so the provider is read on the first session or connection rather than at
     * construction.
     */
    private val envString by lazy { env.baseUrl }
    private val context by lazy { env.gliaConfig.context }
    /**
     * A malformed URI makes buildIceServers throw, and because this is lazy, that surfaces at the
     * first createConnection call.
     */
    private val iceServers by lazy { buildIceServers(env) }

    private val channelEmitters: Observable<ChannelEmitter> =
        channelObservable.map { ChannelEmitter(it) }

    // Whether the activity is currently resumed
    @JvmField
    val isResumed: Observable<Boolean> =
        activityStateObservable.map { state -> state == ActivityTracker.LifecycleEvent.IS_RESUMED }.distinctUntilChanged()

    internal constructor(engagementTracker: EngagementTracker,
        env: BaseUrlProvider,
        activityStateObservable: Observable<ActivityTracker.LifecycleEvent>) :
        this(engagementTracker.sharedEngagementsFlow, env, activityStateObservable)

    /**
     * The STUN URL comes first with no credentials, then one entry per ICE URL with the two
     * credential strings; one STUN plus two ICE URLs gives three entries.
     */
    fun buildIceServers(env: BaseUrlProvider): List<UrlSettings.UrlList.UrlEntry> = try {
        buildList {
            add(UrlSettings.UrlList.UrlEntry(URI(env.stunUrl)))
            env.iceServers.forEach { add(UrlSettings.UrlList.UrlEntry(URI(it), "TURN_USERNAME", "TURN_PASSWORD")) }
        }
    } catch (err: URISyntaxException) {
        Logger2.error("Glia:MedraConnector", "Failed to init ICE servers", err)
        throw RuntimeException("Failed to init ICE servers")
    }

    fun connectVisitor(visitorManager: VisitorManager2,
        conferenceId: String): Single<VoiceCallManager> =
        visitorManager.visitorSingle()
            .flatMap { visitor ->
                createSession().connectAudioCall(conferenceId, visitor.accessToken)
            }

    /**
     * With switchMap, a new channel cancels the previous channel's session stream.
     */
    fun observeConnection(connectionName: String?): Observable<MedraConnection> =
        channelEmitters
            .switchMap { cobraClient ->
                createSession().connect(cobraClient, createConnection(connectionName))
            }
            .distinctUntilChanged { old, _ ->
                old.stopCommunication()
                // Always false, so every connection is emitted, but the previous one is stopped
                // first; the very first emission never reaches this comparer.
                false
            }

    private fun createConnection(connectionName: String?): UrlSettings {
        val connection = UrlSettings()
        connection.name = connectionName

        val urlList = UrlSettings.UrlList()
        urlList.items = iceServers
        connection.urlList = urlList

        return connection
    }

    fun createSession(): MedraSessionManager = MedraSessionManager(envString, context, isResumed)

    /**
     * Adapts a realtime channel to EventEmitter, keeping one disposable per listener so off() can
     * cancel it.
     */
    class ChannelEmitter(private val channel: RealtimeClient) : EventEmitter {
        private val subscriptions = HashMap<EventEmitter.JsonListener, Disposable>()

        override fun emit(evenName: String, message: JSONObject) {
            channel.emit(evenName, message)
        }

        override fun on(eventName: String, listener: EventEmitter.JsonListener) {
            val disposable = channel.subscribe(eventName)
                .subscribe(
                    { listener.onMessage(it) },
                    { err -> throwChannelError(err) })
            // Keyed by listener alone, ignoring the event name, so registering the same listener
            // again overwrites its stored subscription.
            subscriptions[listener] = disposable
        }

        override fun off(eventName: String, listener: EventEmitter.JsonListener) {
            // An unknown listener is a no-op, and eventName plays no part in the lookup.
            val subscription: Disposable = subscriptions[listener] ?: return
            subscription.dispose()
            subscriptions.remove(listener)
        }

        // Thrown inside the subscriber's error callback, so RxJava passes it to its global error
        // handler rather than to the caller of on().
        private fun throwChannelError(err: Throwable) {
            throw RuntimeException("Error handling message from channel", err)
        }
    }
}
