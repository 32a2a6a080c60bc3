/*
 * Runs a two-way readiness handshake on each realtime channel, then opens a media connection for
 * the screen-video namespace. Each channel both announces readiness and listens for the other
 * side's announcement, so whichever side speaks first gets confirmed. Both paths yield the channel
 * itself, and after that the chain switches to the connector's connection stream. Because of
 * switchMap, a newer channel drops any handshake or connection still tied to the previous one.
 */
package com.zenrolix

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

class CobraHandshaker @JvmOverloads @Throws(JSONException::class) constructor(
    unauthChannelObservable: Observable<RealtimeClient>,
    private val medraConnector: MedraConnector,
    connectionId: String = UUID.randomUUID().toString()
) {
    /**
     * Sent with both the ready announcement and the confirm reply; connectionId defaults to a
     * random UUID per instance.
     */
    val handshakeParams: JSONObject = JSONObject()
        .put("carrier", "medra-video")
        .put("namespace", "visitor-screen-video")
        .put("connection_id", connectionId)

    /**
     * connect returns this chain; no emit or subscription happens until a caller subscribes.
     */
    private val handshake: Observable<MedraConnection> =
        unauthChannelObservable
            .switchMap { observeHandshake(it) }
            .doOnNext { Logger2.info("Glia:Cobra", "Cobra handshake complete") }
            .switchMap { medraConnector.observeConnection("visitor-screen-video") }

    fun connect(): Observable<MedraConnection> = handshake

    private fun observeHandshake(channel: RealtimeClient): Observable<RealtimeClient> =
        Observable.merge(observeConfirm(channel), observeReady(channel))
            .distinctUntilChanged()

    private fun observeConfirm(channel: RealtimeClient): Observable<RealtimeClient> =
        Completable.fromAction {
            channel.emit("participant-waiter:cobra:are_you_ready:ready", handshakeParams)
        }
            .andThen(channel.subscribe("participant-waiter:cobra:are_you_ready:confirm"))
            .doOnNext { Logger2.info("Glia:Cobra", "Handshake autoconfirmed from operator side") }
            .map { channel }
            .distinctUntilChanged()

    private fun observeReady(channel: RealtimeClient): Observable<RealtimeClient> =
        channel.subscribe("participant-waiter:cobra:are_you_ready:ready")
            .doOnNext { channel.emit("participant-waiter:cobra:are_you_ready:confirm", handshakeParams) }
            .doOnNext { Logger2.info("Glia:Cobra", "Handshake autoconfirmed from visitor side") }
            .map { channel }
            .distinctUntilChanged()
}
