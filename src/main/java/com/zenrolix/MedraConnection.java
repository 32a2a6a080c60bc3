/*
 * Each connection listens on its channel for communication requests, stop events and hold/resume
 * events. An incoming request is published as a RequestResolver. Accepting it sends an accept
 * message, waits for the first confirmation, then starts video and audio through two managers that
 * signal on channels derived from this one; declining sends a decline message. Stream
 * subscriptions live in streamDisposables and are cleared whenever streams stop, while disposables
 * holds connection-wide subscriptions and its disposed state marks the connection as released.
 * Stopping from either side tears everything down once, emits DISCONNECTED and completes.
 */
package com.zenrolix;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import org.json.JSONObject;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/** Handles Medra communication requests and their media streams over a connection channel. */
public class MedraConnection {
    private final ConnectionChannel channel;

    private final VideoCallManager videoStreams;

    private final MediaSessionManager audioStreams;

    private final PeerConnectionFactory peerConnectionFactory;

    private final EglBase eglBase;

    private final Observable confirmRequests;

    private final Observable requests;

    private final Observable stopCommunications;

    private final Observable stopStreamsEvents;

    private final Observable holdCommunications;

    private final Observable resumeCommunications;

    private final io.reactivex.rxjava3.subjects.Subject connectionStates ;

    private final CompositeDisposable disposables;

    /**
     * This is a PublishSubject, so a request that arrives while nothing subscribes to
     * getRequestEvents is not kept for later subscribers.
     */
    private final io.reactivex.rxjava3.subjects.Subject pendingRequests = io.reactivex.rxjava3.subjects.PublishSubject.create();

    /**
     * Holds the last started streams; it is set on each emission of an accepted communication and
     * read when streams are torn down.
     */
    private Optional streams = Optional.empty();

    private final CompositeDisposable streamDisposables;


        private static CommunicationRequest parseRequest(JSONObject message) {
            return (CommunicationRequest) JsonConverter.fromJsonObject(message, CommunicationRequest.class);
        }

        private void subscribeRequests() {
            disposables.add(requests.subscribe(request -> handleRequest((CommunicationRequest) request),
                    error -> logError((Throwable) error)));
        }

        private void subscribeStopEvents() {

            disposables.add(stopCommunications.subscribe(message -> onStopCommunication((JSONObject) message),
                    error -> logError((Throwable) error)));

            disposables.add(stopStreamsEvents.subscribe(message -> onStopStreams((JSONObject) message),
                    error -> logError((Throwable) error)));
        }

        private void logError(Throwable err) {
            Logger2.error("Glia:Medra:Connection", err.toString(), err);
        }


    /** Initializes a new connection instance */
    MedraConnection(ConnectionConfig config, Observable confirmRequests) {
        // Each overload fills in one more default (EGL base, then peer connection factory, then
        // managers) before reaching the main constructor.
        this(config, EglBase.create(), confirmRequests);
    }

    MedraConnection(ConnectionConfig config, EglBase eglBase, Observable confirmRequests) {
        this(config, eglBase, createPeerConnectionFactory(config.context, eglBase.getEglBaseContext()), confirmRequests);
    }

    MedraConnection(ConnectionConfig config, EglBase eglBase, PeerConnectionFactory peerConnectionFactory, Observable confirmRequests) {
        // The video manager signals on advanceLocal(11) and the audio manager on advance(11); with
        // base ids 1 and 2 their tags are 29 and 30, apart from this channel's 3. Both managers
        // get the confirmRequests passed in, while this class builds its own from the channel.
        this(config,
                new VideoCallManager(config.signaling, config.channel.advanceLocal(11), config.context, peerConnectionFactory, eglBase, confirmRequests),
                new MediaSessionManager(config.signaling, config.channel.advance(11), config.context, peerConnectionFactory, eglBase, confirmRequests),
                peerConnectionFactory,
                eglBase,
                new CompositeDisposable()
        );
    }

        /** Settings a connection is built from. */
        static class ConnectionConfig {
            int connectionId;
            ConnectionChannel channel;
            UrlSettings.UrlList signaling;
            Context context;
        }

        MedraConnection(ConnectionConfig config
            ,VideoCallManager videoStreams
            ,MediaSessionManager audioStreams
            ,PeerConnectionFactory peerConnectionFactory
            ,EglBase eglBase
            ,CompositeDisposable streamDisposables
        )
        {
        this.channel = config.channel;
        this.videoStreams = videoStreams;
        this.audioStreams = audioStreams;
        this.peerConnectionFactory = peerConnectionFactory;
        this.eglBase = eglBase;
        // Each observable below listens to one event name on this connection's channel; this
        // confirmRequests is the one emitAccepted reads.
        confirmRequests = JsonEventObservables.create(channel, "medra-confirm-communication-request");
        requests = JsonEventObservables.create(config.channel, "medra-request-communication")
                .map(message -> parseRequest(message));
        stopCommunications = JsonEventObservables.create(config.channel, "medra-stop-communication");
        stopStreamsEvents = JsonEventObservables.create(config.channel, "medra-stop-streams");
        holdCommunications = JsonEventObservables.create(config.channel, "medra-hold-communication");
        resumeCommunications = JsonEventObservables.create(config.channel, "medra-resume-communication");
        connectionStates = io.reactivex.rxjava3.subjects.PublishSubject.create();
        disposables = new CompositeDisposable();
        this.streamDisposables = streamDisposables;

        // Subscriptions are made last, once every field they read has been set.
        subscribeRequests();
        subscribeStopEvents();
        getHoldResumeEvents();
    }

        private static PeerConnectionFactory createPeerConnectionFactory(Context context, EglBase.Context eglContext) {
            // WebRTC requires initialize to run before a factory is built.
            PeerConnectionFactory.initialize(
                    PeerConnectionFactory.InitializationOptions.builder(context)
                            .setFieldTrials("WebRTC-IntelVP8/Enabled/")
                            .createInitializationOptions()
            );
            return PeerConnectionFactory.builder()
                    .setOptions(new PeerConnectionFactory.Options())
                    .setVideoEncoderFactory(new DefaultVideoEncoderFactory(eglContext, true, true))
                    .setVideoDecoderFactory(new DefaultVideoDecoderFactory(eglContext))
                    .createPeerConnectionFactory();
        }

        /**
         * Hold maps to true and resume to false in one merged stream, which does nothing until a
         * caller subscribes.
         */
        public Observable getHoldResumeEvents() {
            return Observable.merge(
                    holdCommunications.map(message -> alwaysTrue((JSONObject) message)),
                    resumeCommunications.map(message -> alwaysFalse((JSONObject) message))
            );
        }

        private static Boolean alwaysTrue(JSONObject unused) {
            return true;
        }

        private static Boolean alwaysFalse(JSONObject unused) {
            return false;
        }

        private void handleRequest(CommunicationRequest request) {
            final Double id = request.getId();
            // Nothing is sent until the resolver is used: the acceptor builds the communication
            // observable and the decliner sends the decline message.
            final RequestResolver.RequestAcceptor acceptor = (options) -> createCommunication(id, request, options);
            final Runnable decliner = () -> this.declineRequest(id);
            pendingRequests.onNext(new RequestResolver(request, acceptor,decliner));
        }

        public Observable getRequestEvents() {
            return pendingRequests;
        }

        private Observable createCommunication(Double id, CommunicationRequest request, RequestResolver.AcceptOptions options) {

            // The observable is cold, so the accept message goes out on subscription, and again
            // for each further subscription. take(1) keeps only the first confirmation and then
            // drops the confirmRequests subscription. Each combined stream value is stored and
            // gets a disconnect watcher.
            return Observable.create(onRequestAccepted -> this.emitAccepted(options, id, onRequestAccepted))
                    .take(1)
                    .flatMap(accepted -> onRequestAccepted(request, options, (JSONObject) accepted))
                    .doOnNext(streams -> setStreams((VideoStreams) streams))
                    .doOnNext(streams -> subscribeDisconnect((VideoStreams) streams));
        }

        private ObservableSource onRequestAccepted(CommunicationRequest request, RequestResolver.AcceptOptions options, JSONObject accepted) {
            return startStreams(request, options);
        }

        private void emitAccepted(RequestResolver.AcceptOptions options, Double id, ObservableEmitter onRequestAccepted) {

            // The confirmation listener is attached before the accept message is sent, so a
            // confirmation that follows it already has a subscriber.
            onRequestAccepted.setDisposable(confirmRequests.subscribe((event) -> {
                onRequestAccepted.onNext(event);
            }, error -> onRequestAccepted.onError((Throwable) error), onRequestAccepted::onComplete));

            channel.emitLazy("medra-accept-communication", options.create(id));
        }

        private void declineRequest(Double id) {
            Logger2.info("Glia:Medra:Connection","Communication request declined");
            channel.emitLazy("medra-decline-communication", new IdPayload(id));
        }

        private void subscribeDisconnect(VideoStreams streams) {
            if (streams.getLocalVideo() != null) {
                // Only a local video stream is watched; its "disconnected" event stops the
                // streams, and the subscription sits in streamDisposables so the next teardown
                // drops it.
                streamDisposables.add(streams.getLocalVideo().observeEvent("disconnected")
                                .subscribe(reason -> onDisconnected(reason), error -> logError(error)));
            }
        }

        private void onDisconnected(String reason) {
            stopStreams();
        }

        public Observable connectionStates() {
            return connectionStates;
        }

        public Observable getDisconnections() {
            return connectionStates().filter(state -> isDisconnected((ConnectionState) state));
        }

        private static boolean isDisconnected(ConnectionState state) {
            return state == ConnectionState.DISCONNECTED;
        }

        private Observable startStreams(CommunicationRequest request, RequestResolver.AcceptOptions options) {
            // Old streams are stopped and both managers reset before new ones start, so a second
            // accepted request replaces the first rather than adding to it.
            stopStreams();
            resetStreams();

            // combineLatest waits until both sides have emitted. A side not in use emits
            // Optional.empty() once so the pair can still form, and each later emission of either
            // side produces a new VideoStreams.
            return Observable.combineLatest(
                    createVideoStream(request, options),
                    createAudioStream(request),
                    (video, audio) -> new VideoStreams((Optional) video, (Optional) audio)
                    )
                    .doOnError(error -> onStreamError((Throwable) error));
        }

        private void onStreamError(Throwable throwable) {
            Logger2.error("Glia:Medra:Connection","Failed to establish media streams for Medra connection. Stopping/restarting Medra connection", throwable);
            // Any stream setup error ends the whole connection, not only its streams.
            stopCommunication();
        }

        private Observable createVideoStream(CommunicationRequest request, RequestResolver.AcceptOptions options) {
            // Video starts only when the request asks for it and the options are
            // VideoAcceptOptions, since only those carry a video source.
            if (!request.getRequest().isVideoRequested() || !(options instanceof RequestResolver.AcceptOptions.VideoAcceptOptions)) {
                return Observable.just(Optional.empty());
            }
            RequestResolver.AcceptOptions.VideoAcceptOptions videoAcceptOptions = (RequestResolver.AcceptOptions.VideoAcceptOptions) options;
            return videoStreams.connect(request.getId(), videoAcceptOptions.getVideoSource());
        }

        private Observable createAudioStream(CommunicationRequest request) {
            if (!request.getOffer().hasAudio()) {
                return Observable.just(Optional.empty());
            }
            return audioStreams.startSession(request.getId());
        }

        private void setStreams(VideoStreams streams) {
            this.streams = Optional.of(streams);
        }

        private void resetStreams() {
            videoStreams.releaseSession();
            audioStreams.stopSession();
        }

        private void stopStreams() {
            // The remote side is told before local streams are released; onStopStreams, the
            // remote's version, only releases, so the message is not echoed back.
            channel.emit("medra-stop-streams", new JSONObject());
            disposeStreams();
        }

        private void disposeStreams() {
            // clear disposes the stream subscriptions but leaves the container usable for the next
            // streams.
            streamDisposables.clear();
            // Local outgoing streams and remote renderers are each told they are disconnected; if
            // no streams were ever set, both steps are skipped.
            streams.map((Function<VideoStreams, List>) VideoStreams::getLocalVideoList).ifPresent(list -> closeAll((List) list));
            streams.map((Function<VideoStreams, List>) VideoStreams::getRemoteVideoList).ifPresent(list -> disposeAll((List) list));
        }

        private synchronized void release() {
            // The disposed state of disposables acts as the done flag, so a second release does
            // nothing.
            if (disposables.isDisposed()) return;
            disposeStreams();
            // Managers built with the factory go before the factory, and the EGL base, whose
            // context the codec factories use, goes last.
            videoStreams.dispose();
            audioStreams.endSession();
            disposables.clear();
            disposables.dispose();
            peerConnectionFactory.dispose();
            eglBase.release();
        }


        public synchronized void stopCommunication() {
            if (disposables.isDisposed()) return;
            // For a local stop, the remote side is notified, everything is released, then
            // DISCONNECTED is emitted and the subject completed, so later subscribers to
            // connectionStates get only completion.
            channel.emit("medra-stop-communication", new JSONObject());
            release();
            connectionStates.onNext(ConnectionState.DISCONNECTED);
            connectionStates.onComplete();
        }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to the video manager only.
        videoStreams.onActivityResult(requestCode, resultCode, data);
    }

    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        videoStreams.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public enum ConnectionState {
        DISCONNECTED
    }

        private static void disposeAll(List list) {
            list.forEach((Consumer<MediaStreamRenderer>) ResourceUtils::onDisconnected);
        }

        private static void closeAll(List list) {
            list.forEach((Consumer<OutgoingVideoStream>) OutgoingVideoStream::onDisconnected);
        }

        private void onStopStreams(JSONObject jsonObject) {
            disposeStreams();
        }

        private void onStopCommunication(JSONObject jsonObject) {
            // A remote stop takes the same lock and guard as stopCommunication, so whichever runs
            // first releases and emits DISCONNECTED while the other returns; no stop message is
            // sent back.
            synchronized (this) {
                if (disposables.isDisposed()) return;
                release();
                connectionStates.onNext(ConnectionState.DISCONNECTED);
                connectionStates.onComplete();
            }
        }
}
