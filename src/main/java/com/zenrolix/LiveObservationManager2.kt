/*
 * Re-sends the current video streaming state over the realtime channel whenever the state or
 * channel changes, and on a periodic tick. A behavior processor holds the latest state, starting
 * at ONGOING. start subscribes the combined stream and reset disposes that subscription, so start
 * has to be called again after reset.
 */
package com.zenrolix

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.processors.BehaviorProcessor
import java.util.Objects
import java.util.concurrent.TimeUnit
import org.json.JSONArray

internal class LiveObservationManager2(
    private val channelObservable: Observable<RealtimeClient>,
) {
    private val disposables = CompositeDisposable()

    private val stateProcessor: BehaviorProcessor<StreamingState> =
        BehaviorProcessor.createDefault(StreamingState.ONGOING)

    /**
     * onBackpressureLatest keeps only the newest state if the combiner falls behind, then converts
     * to an Observable for combineLatest.
     */
    private val stateObservable = stateProcessor.onBackpressureLatest().toObservable()

    // Publishes the current state on every state or channel change and on every tick
    private fun combinedStateStream(): Observable<Unit> {
        // combineLatest emits nothing until all three sources have emitted once, so no state is
        // sent before a channel arrives.
        return Observable.combineLatest(
            stateObservable,
            channelObservable,
            createTicker()
        ) { state, channel, _ ->
            publishState(state, channel)
        }
    }

    fun updateState(reason: StreamingPauseReason) {
        stateProcessor.onNext(reason.streamingState)
    }

    private fun publishState(state: StreamingState, channel: RealtimeClient) {
        // log tag and state text are computed but not used
        LogTags.tagOf(this)
        Objects.toString(state)
        channel.emit("liveobservation-video-state", state.asPayload(), JSONArray().put("cobrowse"))
    }

    // Emits right away and then every 10 seconds
    fun createTicker(): Observable<Long> {
        return Observable.interval(0, 10, TimeUnit.SECONDS)
    }

    fun reset() {
        disposables.clear()
        stateProcessor.onNext(StreamingState.ONGOING)
    }

    fun resume() {
        stateProcessor.onNext(StreamingState.ONGOING)
    }

    fun start() {
        disposables.add(
            combinedStateStream().subscribe()
        )
    }
}
