package com.zenrolix

import com.zenrolix.androidsdk.liveobservation.LiveObservation
import com.zenrolix.androidsdk.screensharing.ScreenSharing
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Live observation of one engagement. When the site allows it and the Cobra handshake completes,
 * the operator's video request is accepted with the app window as the source. Streaming pauses
 * while any pause reason is active (the visitor's pause call, screen sharing, the app in the
 * background); each change is published to the operator through the state monitor.
 */
internal class LiveObservationManager(
    handshaker: CobraHandshaker,
    tracker: EngagementTracker,
    environment: SdkEnvironment,
    screenSharingStatus: Observable<*>,
    frameRate: LiveObservationFrameRateUseCase,
    private val stateMonitor: LiveObservationManager2
) : LiveObservation {
    private val reasons = ReasonFlags()
    private val disposables = CompositeDisposable()
    private var streams: VideoStreams? = null

    init {
        stateMonitor.start()
        disposables.add(
            tracker.liveObservation
                .filter { enabled -> enabled }
                .flatMapObservable { handshaker.connect() }
                .switchMap { connection -> connection.requestEvents }
                .switchMap { request ->
                    (request as RequestResolver).accept(
                        RequestResolver.AcceptOptions.VideoAcceptOptions(ProviderFactory.Window(frameRate.observeFrameRate()))
                    )
                }
                .subscribe({ onStreams(it as VideoStreams) }, { Logger2.error(TAG, "Live observation failed", it) })
        )
        disposables.add(
            screenSharingStatus.subscribe(
                { status -> setReason(StreamingPauseReason.SCREEN_SHARING, status == ScreenSharing.Status.SHARING) },
                { Logger2.error(TAG, "Screen sharing status failed", it) })
        )
        disposables.add(
            environment.lifecycleStateStream.subscribe(
                { state -> setReason(StreamingPauseReason.APP_MINIMIZE, state == AppLifecycleTracker.AppState.IN_BACKGROUND) },
                { Logger2.error(TAG, "App state failed", it as Throwable) })
        )
        disposables.add(tracker.endedEngagements.subscribe({ release() }, { release() }))
    }

    override fun pause() {
        setReason(StreamingPauseReason.SENSITIVE_INFO, true)
    }

    override fun resume() {
        setReason(StreamingPauseReason.SENSITIVE_INFO, false)
    }

    @Synchronized
    private fun onStreams(videoStreams: VideoStreams) {
        streams = videoStreams
        applyState()
    }

    @Synchronized
    private fun setReason(reason: StreamingPauseReason, active: Boolean) {
        if (reasons.setReasonState(reason, active)) {
            applyState()
        }
    }

    private fun applyState() {
        val reason = reasons.firstActiveReason()
        if (reason != null) {
            stateMonitor.updateState(reason)
            streams?.localVideo?.pause()
        } else {
            stateMonitor.resume()
            streams?.localVideo?.resume()
        }
    }

    private fun release() {
        stateMonitor.reset()
        disposables.dispose()
    }

    private companion object {
        const val TAG = "Glia:LiveObservation"
    }
}
