/*
 * Runs the visitor side of screen sharing. It keeps a connection on the visitor-screensharing
 * channel, turns incoming requests into request events, and publishes the visitor's sharing
 * status. A trigger subject, primed with one token, opens the connection; each disconnection emits
 * the token again, and switchMap replaces the old connection with the new one. Accepting a request
 * pushes the resulting video streams into connectionSubject, which the replayed status stream
 * turns into SHARING and later NOT_SHARING. The tracker's end completes the trigger, stops the
 * current session and disposes the subscriptions.
 */
package com.zenrolix;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.screensharing.LocalScreen;
import com.zenrolix.androidsdk.screensharing.ScreenSharing;
import com.zenrolix.androidsdk.screensharing.VisitorScreenSharingState;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.SerialDisposable;
import io.reactivex.rxjava3.observables.ConnectableObservable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;
import kotlin.Triple;

public class ScreenSharingImpl implements ScreenSharing {

    private static final String TAG = "Sdk:ScreenSharing";
    /**
     * Placeholder pushed into connectTrigger; only its arrival matters, not its content.
     */
    private static final Object startToken = new Object();

    /**
     * Each emission reconnects the channel; teardown completes it.
     */
    private final Subject connectTrigger = PublishSubject.create();
    /**
     * The latest connection, set as each one arrives and cleared by releaseSession; it is read
     * when building the SHARING state and when forwarding activity results.
     */
    @Nullable
    private MedraConnection session;
    private final EventProxy eventRegistry;
    private final CompositeDisposable disposables;
    /**
     * Holds only the disconnection watch of the current session; setting a new one disposes the
     * previous one.
     */
    private final SerialDisposable sessionDisconnections = new SerialDisposable();
    private final AnnotationsPermissionController annotationController;
    /**
     * Receives the video streams of each established connection and feeds buildVisitorStatus.
     */
    private final PublishSubject connectionSubject;
    /**
     * Replays the latest visitor state to each new subscriber, starting with NOT_SHARING.
     */
    private final Observable statusStream;

    /**
     * Builds a separate media connector over the tracker for this feature.
     */
    public ScreenSharingImpl(EngagementTracker tracker, BaseUrlProvider serverConfig, Observable activityResults, Observable annotationEvents, Observable activityLifecycleEvents) {
        this(tracker, activityResults, annotationEvents, serverConfig.getGliaConfig().getContext(), activityLifecycleEvents, new MedraConnector(tracker, serverConfig, activityLifecycleEvents));
    }

    @NonNull
    public Observable getStatusStream() {
        return statusStream;
    }

    /**
     * statusStream must exist before the annotation controller, which is given it, and before the
     * events are registered; activity results and the end watch are subscribed last.
     */
    ScreenSharingImpl(EngagementTracker core, Observable activityResults, Observable annotationEvents, Context context, Observable activityLifecycleEvents, MedraConnector medra) {
        connectionSubject = PublishSubject.create();
        eventRegistry = new EventProxy();
        disposables = new CompositeDisposable();
        statusStream = buildVisitorStatus(connectionSubject);
        annotationController = new AnnotationsPermissionController(context, annotationEvents, activityLifecycleEvents, statusStream);
        eventRegistry.addObservable(ScreenSharing.Events.SCREEN_SHARING_REQUEST.getName(), buildScreenSharingFlow(medra));
        eventRegistry.addObservable(ScreenSharing.Events.VISITOR_STATE.getName(), statusStream);
        eventRegistry.addObservable(ScreenSharing.Events.ANNOTATIONS_REQUEST.getName(), annotationController.getAnnotationsFlow());

        subscribeActivityResults(activityResults);

        watchDisconnect(core.getEndedEngagements());
    }

    /**
     * For each connection, the flow stores it as the session, watches its disconnections, then
     * switches to its request events, so an older connection's requests stop once a new one
     * arrives. share lets every SCREEN_SHARING_REQUEST listener use one pipeline, and an error is
     * logged and then ends the stream.
     */
    private Observable buildScreenSharingFlow(MedraConnector medra) {
        return connectTrigger
                .startWithItem(startToken)
                .switchMap(ignored -> connectVisitorChannel(medra, ignored))
                .doOnNext(it -> setSession((MedraConnection) it))
                .doOnNext(it -> observeSessionEvents((MedraConnection) it))
                .switchMap(it -> ((MedraConnection) it).getRequestEvents())
                .map(it -> createConnectionRequest((RequestResolver) it))
                .doOnError(it -> logConnectionFailure((Throwable) it))
                .doOnNext(it -> logRequestReceived((ScreenSharingConnectionRequest) it))
                .share();
    }

    private static void logConnectionFailure(Throwable e) {
        Logger2.error(TAG, "Failed to establish screen-sharing connection", e);
    }

    private static void logRequestReceived(ScreenSharingConnectionRequest request) {
        Logger2.info(TAG, "Screen-sharing connection request received:" + request.getSessionId());
    }

    private static void logMonitorError(Throwable throwable) {
        Logger2.error(TAG, "Error monitoring disconnect event", throwable);
    }

    /**
     * The token is ignored; every call asks for a connection on the same channel name.
     */
    private static ObservableSource connectVisitorChannel(MedraConnector medra, Object token) {
        return medra.observeConnection("visitor-screensharing");
    }

    private void setSession(MedraConnection session) {
        this.session = session;
    }

    /**
     * Replacing the serial disposable stops watching the previous session's disconnections.
     */
    private void observeSessionEvents(MedraConnection session) {
        sessionDisconnections.set(session
                .getDisconnections()
                .subscribe(
                        it -> onSessionConnected((MedraConnection.ConnectionState) it),
                        throwable -> logMonitorError((Throwable) throwable)
                ));
    }

    // a disconnect triggers a new connection attempt
    private void onSessionConnected(final MedraConnection.ConnectionState data) {
        // The state value is not used; re-emitting the token makes switchMap dispose the current
        // connection flow and open a new one.
        connectTrigger.onNext(startToken);
    }


    private ScreenSharingConnectionRequest createConnectionRequest(RequestResolver request) {
        return new ScreenSharingConnectionRequest(request,
                (BiConsumer<ScreenSharing.Mode, VideoStreams>) (visitorMode, result) -> onConnectionEstablished(request, visitorMode, result),
                disposables);
    }

    /**
     * Sets the annotation mode before publishing the streams, so the annotation controller already
     * has the new mode when the status turns to SHARING.
     */
    private void onConnectionEstablished(RequestResolver request, ScreenSharing.Mode viewMode, VideoStreams result) {
        Logger2.info(TAG, "Screen-sharing connection established:" + request.describe());
        annotationController.setMode(viewMode);
        connectionSubject.onNext(result);
    }

    /**
     * replay(1) is connected at once, so there is a single upstream subscription and the latest
     * state is cached; the connection joins disposables so teardown stops it. For example, a
     * subscriber that arrives before any request gets NOT_SHARING, and new video streams replace
     * the previous status flow through switchMap.
     */
    private Observable buildVisitorStatus(Subject requestResults) {
        final ConnectableObservable status = requestResults
                .switchMap(it -> buildSharingStatus((VideoStreams) it))
                .startWithItem(new VisitorScreenSharingState(
                        ScreenSharing.Status.NOT_SHARING,
                        null
                ))
                .replay(1);

        disposables.add(status.connect());
        return status;
    }

    /**
     * Emits SHARING at once with a LocalScreen over the current session, then NOT_SHARING each
     * time the local video reports a "disconnected" event.
     */
    private ObservableSource buildSharingStatus(VideoStreams result) {
        return Observable
                .merge(
                        Observable.just(new VisitorScreenSharingState(Status.SHARING, new LocalScreen(session))),
                        result.getLocalVideo()
                                .observeEvent("disconnected")
                                .map(it -> notSharingStatus(it))
                );
    }

    private static VisitorScreenSharingState notSharingStatus(String ignored) {
        return new VisitorScreenSharingState(
                Status.NOT_SHARING,
                null
        );
    }

    /**
     * Falls back to fixed text when the throwable has no message.
     */
    private static void logScreenSharingError(Throwable e) {
        final String message = e.getMessage();
        Logger2.error(TAG, message == null ? "The error doesn't contain a message" : message, e);
    }

    /**
     * When the tracker's end completes, teardown runs; an error on that stream is only logged.
     */
    private void watchDisconnect(Completable endScreenSharing) {
        disposables.add(
                endScreenSharing
                        .subscribe(this::teardown, ScreenSharingImpl::logScreenSharingError)
        );
    }

    private void subscribeActivityResults(Observable activityResults) {
        disposables.add(
                activityResults.subscribe(
                        it -> handleActivityResult((Triple) it),
                        throwable -> logScreenSharingError((Throwable) throwable)
                )
        );
    }

    /**
     * Results go to the current session if one exists, and always to the annotation controller;
     * the triple is unpacked in the requestCode, resultCode, data order set by the engagement.
     */
    private void handleActivityResult(Triple payload) {
        Optional
                .ofNullable(session)
                .ifPresent(it -> forwardActivityResult(payload, it));

        annotationController.onActivityResult(((Integer) payload.getFirst()).intValue(), ((Integer) payload.getSecond()).intValue(), (Intent) payload.getThird());
    }

    private static void forwardActivityResult(Triple payload, MedraConnection claimed) {
        claimed.onActivityResult(((Integer) payload.getFirst()).intValue(), ((Integer) payload.getSecond()).intValue(), (Intent) payload.getThird());
    }

    /**
     * Completing the trigger first stops new connection attempts. Then the session stops
     * communicating, listeners are removed, the annotation controller is released, and the
     * remaining subscriptions, including the replayed status, are disposed.
     */
    private void teardown() {
        connectTrigger.onComplete();
        releaseSession();
        eventRegistry.clear();
        annotationController.release();
        sessionDisconnections.dispose();
        disposables.clear();
        disposables.dispose();
    }

    /**
     * Does nothing when no session is held.
     */
    private void releaseSession() {
        if (session != null) {
            session.stopCommunication();
            session = null;
        }
    }

    @Override
    public <T> void off(ScreenSharingEvent<T> event, Consumer<T> handler) {
        eventRegistry.removeListener(event.getName(), handler);
    }

    @Override
    public <T> void on(ScreenSharingEvent<T> event, Consumer<T> handler) {
        eventRegistry.addListener(event.getName(), event.getType(), handler);
    }

}
