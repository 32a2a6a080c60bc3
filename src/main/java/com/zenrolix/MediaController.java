/*
 * Implements the Media interface by turning engagement media changes and Medra connection requests
 * into hot audio and video state streams, which it publishes through an event proxy. Video
 * requests from the current Medra connection are matched against the engagement's secondary media,
 * accepted (with a camera-permission flow when video is requested) and reduced to VideoStreams.
 * Audio joins a conference whenever the engagement media becomes two-way. Both streams are
 * combined into operator and visitor state objects, and incoming media upgrade offers are
 * acknowledged and wrapped before emission. Every subscription made here lives in one
 * CompositeDisposable that stopMedia disposes before nulling the fields.
 */
package com.zenrolix;

import android.app.Activity;

import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.comms.CameraDevice;
import com.zenrolix.androidsdk.comms.Media;
import com.zenrolix.androidsdk.comms.MediaUpgradeOffer;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import io.reactivex.rxjava3.subjects.BehaviorSubject;
import kotlin.Triple;
import androidx.core.util.Pair;
import io.reactivex.rxjava3.observables.ConnectableObservable;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.CameraEnumerator;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Function;

public class MediaController implements Media {

    private static final String TAG = "Glia:" + MediaController.class.getSimpleName();
    /**
     * Shared empty video state: the first item of the video stream, and the value emitted when a
     * request has no video or fails to connect.
     */
    private static final VideoStreams initialState = new VideoStreams();
    /**
     * Holds the long-lived subscriptions made here; stopMedia clears and disposes it, and
     * stopAudioConference removes the conference subscription from it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private EngagementInvitationHandler invitationHandler;
    private CoreComponents mediaConfig;
    private BaseUrlProvider permissionHost;
    private EventProxy eventDispatcher;
    /**
     * Latest Medra connection from createVideoStateStream; read by the permission-result and
     * hold/resume handlers and emptied by stopVideoConnection.
     */
    private AtomicReference<MedraConnection> videoConnection = new AtomicReference<>();
    /**
     * Conference joined for the current media state, or null when the media is not two-way or the
     * join failed.
     */
    private AtomicReference<VoiceCallManager> audioConference = new AtomicReference<>();
    /**
     * Kept separately so a media change can drop just the conference change feed without clearing
     * the rest of disposables.
     */
    private Disposable conferenceSubscription;
    private EngagementApi engagementApi;
    private CameraEnumerator cameraEnumerator;
    /**
     * Selected camera; seeded in the constructor so getValue has a value, and an empty Optional
     * means no camera is chosen.
     */
    private final BehaviorSubject<Optional<CameraDevice>> cameraDeviceSubject = BehaviorSubject.create();

    public MediaController(
            EngagementTracker engagementMonitor,
            CoreComponents coreComponents,
            BaseUrlProvider baseUrlProvider,
            ApiClientFactory apiClientFactory
    ) {
        // Builds the default collaborators from coreComponents and delegates to the package-level
        // constructor, where all streams are wired.
        this(
                baseUrlProvider,
                engagementMonitor,
                new MedraConnector(
                        engagementMonitor,
                        baseUrlProvider,
                        coreComponents.getActivityLifecycleStream()
                ),
                coreComponents,
                new EngagementInvitationHandler(baseUrlProvider, apiClientFactory),
                new EventProxy(),
                coreComponents.getCameraEnumerator()
        );
    }

    MediaController(
            BaseUrlProvider baseUrlProvider,
            EngagementTracker engagementMonitor,
            MedraConnector medraConnector,
            CoreComponents coreComponents,
            EngagementInvitationHandler engagementInvitationHandler,
            EventProxy eventProxy,
            CameraEnumerator cameraEnumerator
    ) {
        // Both streams are replayed and connected as soon as they are built, so they track
        // engagement and connection changes from construction on, whether or not anyone listens.
        Observable videoState = createVideoStateStream(engagementMonitor, medraConnector);
        Observable audioState = createAudioStateStream(engagementMonitor, medraConnector, coreComponents);

        // The operator state pairs the audio conference with the remote video and the visitor
        // state pairs it with the local video; the last function turns each pair into the state
        // object.
        Observable stateForOperator = combineLatestStates(
                videoState,
                audioState,
                this::combineAudioState,
                this::combineConferenceState
        );

        Observable stateForVisitor = combineLatestStates(
                videoState,
                audioState,
                this::combineVideoState,
                this::pairConferenceState
        );

        this.invitationHandler = engagementInvitationHandler;
        this.engagementApi = coreComponents.getEngagementRepository();
        this.mediaConfig = coreComponents;
        this.permissionHost = baseUrlProvider;
        this.eventDispatcher = eventProxy;

        // Listeners added later through on() attach to these named streams; the upgrade-offer
        // stream is shared among them.
        this.eventDispatcher.addObservable(Events.OPERATOR_STATE_UPDATE.getName(), stateForOperator);
        this.eventDispatcher.addObservable(Events.VISITOR_STATE_UPDATE.getName(), stateForVisitor);
        this.eventDispatcher.addObservable(Events.MEDIA_UPGRADE_OFFER.getName(), observeUpgradeOffers(coreComponents.getVisitorManager(), engagementMonitor));

        subscribeVideoEvents(coreComponents.getPermissionRequester());

        // The enumerator must be assigned before findFrontCamera runs, because it is read through
        // getCameraDevices.
        this.cameraEnumerator = cameraEnumerator;
        this.cameraDeviceSubject.onNext(findFrontCamera());
    }

    public void stopMedia(String reason) {

        Logger2.debug(TAG, "Stopping media", Collections.singletonMap(
                "reason",
                reason
        ));


        // After an earlier stopMedia the dispatcher is null, so this guard skips clearing it.
        if (eventDispatcher != null) {
            eventDispatcher.clear();
        }

        // Both stops run before disposables is nulled, because stopAudioConference removes its
        // subscription from disposables.
        stopVideoConnection(reason);
        stopAudioConference(reason);

        // clear disposes the current members; dispose also marks the container, so anything added
        // to it afterwards is disposed at once.
        disposables.clear();
        disposables.dispose();

        invitationHandler = null;
        mediaConfig = null;
        permissionHost = null;
        eventDispatcher = null;

        videoConnection = null;
        audioConference = null;
        disposables = null;
    }

    private void stopVideoConnection(String reason) {
        MedraConnection connection = videoConnection.get();
        if (connection != null) {
            Logger2.debug(TAG, "Stopping current video connection", Collections.singletonMap("reason", reason));
            // The reference is cleared after stopping, so hasVideoConnection no longer passes
            // permission results to the old connection.
            connection.stopCommunication();
            videoConnection.set(null);
        }
    }

    private void stopAudioConference(String reason) {
        if (conferenceSubscription != null) {
            // CompositeDisposable.remove also disposes the subscription, ending the conference
            // change feed before the call is hung up.
            disposables.remove(conferenceSubscription);
            conferenceSubscription = null;
        }
        VoiceCallManager voiceCall = audioConference.get();
        if (voiceCall != null) {
            Map<String, Object> details = new HashMap<>();
            details.put("reason", reason);
            details.put("conference_id", voiceCall.getCallId());
            Logger2.debug(TAG, "Stopping current audio conference ", Collections.unmodifiableMap(details));
            voiceCall.hangUp();
            audioConference.set(null);
        }
    }

    /**
     * Reached only after hasVideoConnection saw a connection; the casts unpack the request code,
     * permissions and grant results for it.
     */
    private void onVideoPermissionResult(Triple result) {
        MedraConnection connection = videoConnection.get();
        connection.onPermissionsResult(
                (Integer) result.getFirst(),
                (String[]) result.getSecond(),
                (int[]) result.getThird()
        );
    }

    /**
     * The flag from the hold/resume stream is applied to both remote and local video, and either
     * side may be absent.
     */
    private static void setMediaEnabled(VideoStreams update, Boolean active) {
        ResourceUtils remote = update.getRemoteVideo();
        if (remote != null) {
            remote.setOnHold(active);
        }
        ResourceUtils local = update.getLocalVideo();
        if (local != null) {
            local.setOnHold(active);
        }
    }

    private static boolean isFrontFacing(CameraDevice it) {
        return CameraDevice.Facing.FRONT == it.getFacing();
    }

    private static void logVideoRequest(RequestResolver it) {
        Logger2.info(TAG, "Video connection request received:" + it.describe());
    }

    /**
     * Exact string match on the call state value.
     */
    private static boolean isDisconnected(String disconnected) {
        return disconnected.equals("disconnected");
    }

    private static ObservableSource<RealtimeClient> fetchConference(
            final VoiceCallManager voiceCallManager,
            PubSubManager pubSub
    ) {
        // Each conference has its own pub/sub channel, named by prefixing its call id.
        return pubSub.joinChannel("conferences:" + voiceCallManager.getCallId());
    }

    private static ObservableSource<JSONObject> observeChanges(RealtimeClient channel) {
        return channel.subscribe("change", true);
    }

    private static EventEnvelope parseConference(JSONObject it) {
        return (EventEnvelope) JsonConverter.fromJsonObject(it, EventEnvelope.class);
    }

    /**
     * Only events whose conference state is exactly in-progress are used to derive the hold flag.
     */
    private static boolean isInProgress(EventEnvelope finalEvent) {
        return finalEvent.conference.state.equals("in-progress");
    }

    /**
     * Turns one audio/video pair into a live state stream: each side starts as present and drops
     * to empty when it disconnects, and combiner rebuilds the state object on each change.
     */
    private ObservableSource createStateStream(
            BiFunction<Optional, Optional, Object> combiner,
            Pair currentState
    ) {
        return Observable.combineLatest(
                audioConferenceStream((VoiceCallManager) currentState.first),
                watchDisconnect((MediaSession) currentState.second),
                combiner
        );
    }

    /**
     * Used when the engagement has no secondary media: such a request matches only if it carries
     * no video.
     */
    private static Boolean isInactive(RequestResolver it) {
        return !it.hasVideo();
    }

    /**
     * With no call, emits a single empty Optional. Otherwise it emits the call, then an empty
     * Optional when the call state changes to disconnected; distinctUntilChanged keeps repeated
     * disconnected states from emitting again.
     */
    private Observable audioConferenceStream(VoiceCallManager voiceCall) {
        Optional<String> empty = Optional.empty();
        return voiceCall == null ? Observable.just(empty) : Observable.merge(
                Observable.just(Optional.of(voiceCall)),
                voiceCall.getStateStream()
                        .distinctUntilChanged()
                        .filter(MediaController::isDisconnected)
                        .map(it -> keepOptional(empty, it))
        );
    }

    /**
     * Waits for the engagement's secondary media to agree with the request, checking only the
     * first two distinct values. For example, if the current value differs but the next one
     * matches, the request passes; if neither matches, this stream completes empty and the request
     * is dropped.
     */
    private ObservableSource<RequestResolver> awaitVideoConnection(EngagementTracker engagementMonitor, RequestResolver request) {

        return engagementMonitor.getDistinctSecondaryMedia()
                .take(2)
                .filter(it -> matchesVideoRequest(request, it))
                .take(1)
                .map(it -> keepRequest(request, it));
    }

    /**
     * Connection failures become an empty Optional, so the audio stream keeps running instead of
     * terminating.
     */
    private SingleSource<Optional<VoiceCallManager>> onAudioConnectionError(Throwable throwable) {
        logMediaError("Failed to establish audio connection", throwable);
        return Single.just(Optional.empty());
    }

    private void logConnectionError(Throwable throwable) {
        logMediaError(TAG, throwable);
    }

    private Pair combineAudioState(
            Optional<VoiceCallManager> audio,
            VideoStreams video
    ) {
        return Pair
                .create(audio.orElse(null), video
                        .getRemoteVideo());
    }

    /**
     * Any media change first hangs up the current conference, before connectAudio decides whether
     * to join a new one.
     */
    private void onMediaStateChanged(Optional it) {
        stopAudioConference("new_media_state");
    }

    /**
     * Skips the first in-progress event, maps each later one to the visitor's hold flag and passes
     * only changes to notifyMuted. switchMap rejoins the conference channel whenever the pub/sub
     * client is replaced.
     */
    private void observeAudioConference(VoiceCallManager voiceCall) {
        if (voiceCall != null) {
            disposables.add(conferenceSubscription = mediaConfig
                    .getPubSubStream()
                    .switchMap(it -> fetchConference(voiceCall, it))
                    .switchMap(MediaController::observeChanges)
                    .map(MediaController::parseConference)
                    .filter(MediaController::isInProgress)
                    .skip(1)
                    .map(this::checkInProgress)
                    .distinctUntilChanged()
                    .subscribe(voiceCall::notifyMuted, this::logConnectionError)
            );
        }

    }

    /**
     * Like audioConferenceStream but for the video session: every disconnected event emits an
     * empty Optional, with no deduplication.
     */
    private Observable watchDisconnect(MediaSession video) {
        Optional<String> empty = Optional.empty();
        return video == null ? Observable.just(empty) : Observable.merge(
                Observable.just(Optional.of(video)),
                video.observeEvent("disconnected").map(it -> selectOptionalId(
                        empty,
                        it
                ))
        );
    }

    /**
     * Stores the call so stopAudioConference can hang it up later.
     */
    private void setAudioConference(Optional optional) {
        audioConference.set((VoiceCallManager) optional.orElse(null));
    }

    private void onAudioConferenceChanged(Optional<VoiceCallManager> optional) {
        VoiceCallManager audio = optional.orElse(null);
        observeAudioConference(audio);
    }

    private void logError(Throwable throwable) {
        logMediaError(
                TAG,
                throwable
        );
    }

    /**
     * Joins only for a present two-way channel; absent or one-way media yields an empty Optional
     * without contacting Medra. On success the audio upgrade is posted and logged, and any error
     * becomes an empty Optional.
     */
    private SingleSource<Optional<VoiceCallManager>> connectAudio(
            MedraConnector medra,
            CoreComponents coreComponents,
            EngagementTracker engagementMonitor,
            Optional<MediaSettings.MediaChannel> optional
    ) {
        Boolean canJoin = optional
                .map(it -> it.isTwoWay())
                .orElse(false);

        if (!canJoin) {
            return Single.just(Optional.empty());
        }

        Logger2.info(TAG, "Audio connection request received:conference_id=" + optional
                .get()
                .getConferenceId());
        return medra
                .connectVisitor(
                        coreComponents.getVisitorManager(),
                        optional.get().getConferenceId()
                )
                .map(it -> Optional.of(it))
                .doOnSuccess(it -> onAudioConnected(engagementMonitor, optional, it))
                .onErrorResumeNext(this::onAudioConnectionError);
    }

    private Boolean checkInProgress(EventEnvelope finalEvent) {
        return isOnHoldForVisitor(finalEvent.conference);
    }

    // Reads the hold flag of the participant that matches the current visitor.
    private boolean isOnHoldForVisitor(EventEnvelope.Conference conference) {
        // The flag starts false, so it stays false when no participant matches the visitor.
        AtomicBoolean onHold = new AtomicBoolean(false);
        disposables.add(mediaConfig.getVisitorManager().visitorSingle()
                .subscribe(visitor -> updateHoldState(conference, onHold, visitor), this::logError));
        return onHold.get();
    }

    private static void updateHoldState(EventEnvelope.Conference conference, AtomicBoolean onHold, VisitorAuth visitor) {
        // If several participants carry the visitor id, the last one processed sets the flag.
        conference.calls.stream()
                .filter(participant -> isVisitorParticipant(visitor, participant))
                .forEach(participant -> setHold(onHold, participant));
    }

    private static boolean isVisitorParticipant(VisitorAuth visitor, EventEnvelope.ConferenceCall participant) {
        return participant.participantId.equals(visitor.getId());
    }

    private static void setHold(AtomicBoolean onHold, EventEnvelope.ConferenceCall participant) {
        onHold.set(participant.onHoldByHost);
    }

    private boolean matchesVideoRequest(RequestResolver request, Optional<MediaSettings.MediaChannel> mediaState) {
        return isSameMediaState(request, mediaState);
    }

    private Pair combineVideoState(
            Optional<VoiceCallManager> audio,
            VideoStreams video
    ) {
        return Pair.create(audio.orElse(null), video.getLocalVideo());
    }

    private OperatorMediaStateImpl combineConferenceState(
            Optional<VoiceCallManager> audio,
            Optional<MediaSession> video
    ) {
        return new OperatorMediaStateImpl(audio.orElse(null), video.orElse(null));
    }

    private VisitorMediaStateImpl pairConferenceState(
            Optional<VoiceCallManager> audio,
            Optional<MediaSession> video
    ) {
        return new VisitorMediaStateImpl(audio.orElse(null), video.orElse(null));
    }

    /**
     * Chooses among three cases. A request without video stops the current connection and resets
     * to the empty state. Video that is not requested is accepted with default options. Requested
     * video goes through the camera permission flow.
     */
    private Observable handleVideoRequest(RequestResolver request) {

        if (!request.hasVideo()) {
            stopVideoConnection("new_media_state");
            return Observable.just(initialState);
        }

        if (!request.isVideoRequested()) {
            return request.accept(RequestResolver.AcceptOptions.DefaultAcceptOptions.INSTANCE);
        }

        // Uses only the first current activity to host the permission
        // request. Any error falls back to the empty state.
        return mediaConfig
                .getCurrentActivityStream()
                .take(1)
                .switchMap(activity -> requestVideoPermission(request,
                        activity
                ))
                .onErrorResumeNext(it -> onVideoError((Throwable) it));
    }

    @Override
    public void on(MediaEvent event, Consumer consumer) {
        eventDispatcher.addListener(event.getName(), event.getType(), consumer);
    }

    @Override
    public void off(MediaEvent event, Consumer consumer) {
        eventDispatcher.removeListener(event.getName(), consumer);
    }

    @Override
    public void off(MediaEvent event) {
        eventDispatcher.removeAll(event.getName());
    }

    /**
     * The video upgrade is posted to the engagement for each request that reaches here, whichever
     * branch handleVideoRequest takes; the returned stream has not been subscribed when the log
     * line is written.
     */
    private ObservableSource<VideoStreams> connectVideo(EngagementTracker engagementMonitor, RequestResolver request) {
        Observable completion = handleVideoRequest(request);
        Logger2.info(TAG, "Video connection established:" + request.describe());

        engagementApi.postMediaUpgradeState(
                engagementMonitor.getEngagement().getId(),
                MediaTypeBody.MediaType.VIDEO
        );

        return completion;
    }

    private Observable createVideoStateStream(
            EngagementTracker engagementMonitor,
            MedraConnector medra
    ) {
        // Each new Medra connection is stored and replaces the previous request stream, so only
        // requests from the latest connection are handled.
        Observable<RequestResolver> requests =
                medra
                        .observeConnection(null)
                        .doOnNext(this::setVideoConnection)
                        .switchMap(MedraConnection::getRequestEvents);

        // switchMap at each step abandons a request still in progress when a newer one arrives.
        // Starting with initialState and replaying one item gives late subscribers the current
        // video state.
        ConnectableObservable result =
                requests
                        .switchMap(request -> awaitVideoConnection(engagementMonitor, request))
                        .doOnNext(MediaController::logVideoRequest)
                        .switchMap(request -> connectVideo(engagementMonitor, request))
                        .doOnNext(this::applyVideoState)
                        .startWithItem(initialState)
                        .replay(1);
        disposables.add(result.connect());
        return result;
    }

    private ObservableSource requestVideoPermission(RequestResolver request, Activity activity) {
        // Camera names follow the subject, so setCameraDevice changes reach the camera provider
        // while the request is live.
        Observable<Optional<String>> selectedCamera = cameraDeviceSubject
                .map(MediaController::toCameraName);
        ActivityOrFragment activityOrFragment = new ActivityOrFragment(activity);
        // The permission request uses the configured request code; its results come back through
        // subscribeVideoEvents.
        PermissionPayload cameraPermission = new PermissionPayload(
                permissionHost.getGliaConfig().getRequestCode(),
                activityOrFragment
        );
        ProviderFactory.CameraFactory cameraProvider = new ProviderFactory.CameraFactory(
                cameraPermission,
                selectedCamera
        );
        RequestResolver.AcceptOptions.VideoAcceptOptions videoOptions = new RequestResolver.AcceptOptions.VideoAcceptOptions(
                cameraProvider
        );
        return request.accept(videoOptions);
    }

    private Observable createAudioStateStream(
            EngagementTracker engagementMonitor,
            MedraConnector medra,
            CoreComponents coreComponents
    ) {
        Function<Optional<MediaSettings.MediaChannel>, SingleSource<Optional<VoiceCallManager>>> connectToAudioConferenceIfNeeded =
                (mediaState) -> connectAudio(
                        medra,
                        coreComponents,
                        engagementMonitor,
                        mediaState
                );

        // switchMapSingle drops a pending join when the media changes again. startWithItem gives
        // combineLatest an initial empty audio value, so video state can flow before any
        // conference exists.
        ConnectableObservable<Optional<VoiceCallManager>> audioConferenceStream = engagementMonitor
                .getDistinctMedia()
                .doOnNext(it -> onMediaStateChanged(it))
                .switchMapSingle(connectToAudioConferenceIfNeeded)
                .doOnNext(this::setAudioConference)
                .doOnNext(this::onAudioConferenceChanged)
                .startWithItem(Optional.empty())
                .replay(1);

        disposables.add(audioConferenceStream.connect());
        return audioConferenceStream;
    }

    private void setVideoConnection(MedraConnection medraConnection) {
        videoConnection.set(medraConnection);
    }

    /**
     * Ignores the event and returns the given empty Optional.
     */
    private static Optional selectOptionalId(Optional optional, String it) {
        return optional;
    }

    private static Optional<String> toCameraName(Optional<CameraDevice> device) {
        return device.map(CameraDevice::getName);
    }

    private ObservableSource onVideoError(Throwable throwable) {
        logMediaError("Failed to establish video connection", throwable);
        return Observable.just(initialState);
    }

    /**
     * Example: a two-way, active channel matches a request with video both requested and offered;
     * a one-way, active channel matches only a request that offers video but does not request it.
     */
    private boolean isSameMediaState(RequestResolver request, Optional<MediaSettings.MediaChannel> optional) {
        return optional
                .map(it -> matchesMediaParams(request, it))
                .orElseGet(() -> isInactive(request));
    }

    private static Boolean matchesMediaParams(
            RequestResolver request,
            MediaSettings.MediaChannel mediaChannel
    ) {
        return request.isVideoRequested() == mediaChannel
                .isTwoWay() && request.isVideoOffered() == mediaChannel
                .isActive();
    }

    private void onAudioConnected(EngagementTracker engagementMonitor,
                                 Optional optional,
                                 Optional connection) {
        // Called only after a successful join, where optional holds a present channel, so get()
        // finds a value.
        engagementApi.postMediaUpgradeState(
                engagementMonitor.getEngagementId(),
                MediaTypeBody.MediaType.AUDIO
        );
        Logger2.info(
                TAG,
                "Audio connection established:conference_id=" + ((MediaSettings.MediaChannel) optional.get())
                        .getConferenceId()
        );
    }

    // Emits a state object for the current audio/video pair, rebuilt whenever either side changes.
    private Observable combineLatestStates(
            Observable a,
            Observable b,
            BiFunction<Optional, VideoStreams, Pair> combineAB,
            BiFunction<Optional, Optional, Object> mapper
    ) {
        // combineLatest is fed audio first to match the parameter order of combineAB. Leading
        // pairs with neither audio nor video are skipped, pairs holding the same objects by
        // reference are dropped, and the 50 ms debounce keeps only the last of quick successive
        // states.
        ConnectableObservable merged =
                Observable
                        .combineLatest(
                                b,
                                a,
                                combineAB
                        )
                        .skipWhile(it ->
                                isEmptyState((Pair) it))
                        .distinctUntilChanged((p0, p1) -> isSameState((Pair) p0, (Pair) p1))
                        .switchMap(it -> createStateStream(mapper, (Pair) it))
                        .debounce(50, TimeUnit.MILLISECONDS)
                        .replay(1);

        disposables.add(merged.connect());
        return merged;
    }

    private boolean isSameState(Pair p0, Pair p1) {
        // Compares by reference, so a new VideoStreams or call object counts as a change even if
        // it is equal.
        return p0.first == p1.first && p0.second == p1.second;
    }

    /**
     * The Triple is not read; only whether a connection is held matters.
     */
    private boolean hasVideoConnection(Triple it) {
        return videoConnection.get() != null;
    }

    private static boolean isEmptyState(Pair entry) {
        return entry.first == null && entry.second == null;
    }

    /**
     * Each new video state adds a hold/resume subscription for the current connection to
     * disposables; none is made while no connection is held.
     */
    private void applyVideoState(VideoStreams update) {
        MedraConnection connection = videoConnection.get();
        if (connection != null) {
            Observable<Boolean> holdEvents = connection.getHoldResumeEvents();
            disposables.add(holdEvents.subscribe(
                    it -> setMediaEnabled(update,
                            it
                    ),
                    this::logFailure
            ));
        }
    }

    private void logVideoError(Throwable it) {
        logMediaError(TAG, it);
    }

    private Observable observeUpgradeOffers(
            VisitorManager2 manager,
            EngagementTracker engagementMonitor
    ) {
        // For each upgrade payload, switchMap acknowledges it on the first shared realtime client
        // and then wraps it; a newer payload cancels one still waiting for a client. share lets
        // all listeners use one upstream subscription.
        return manager.engagementVisitorStream(engagementMonitor.getEngagementId())
                .switchMap(it -> requestUpgrade(
                        engagementMonitor,
                        it
                ))
                .map(it -> createUpgradeOffer(it))
                .cast(MediaUpgradeOffer.class)
                .doOnNext(MediaController::logUpgradeRequest)
                .share();
    }

    private void logFailure(Throwable it) {
        logMediaError(
                TAG,
                it
        );
    }

    private void subscribeVideoEvents(PermissionRequester events) {
        // Permission results are forwarded only while a video connection is held.
        disposables.add(events.getPermissionResults()
                .filter(this::hasVideoConnection)
                .subscribe(
                        this::onVideoPermissionResult,
                        this::logVideoError
                ));
    }

    private static Optional keepOptional(Optional optional, String it) {
        return optional;
    }

    private static MediaUpgradeOfferPayload passPayload(
            MediaUpgradeOfferPayload request,
            RealtimeClient it
    ) {
        return request;
    }

    private static RequestResolver keepRequest(RequestResolver request, Optional optional) {
        return request;
    }

    /**
     * Network timeouts from either exception type are logged as warnings with only their message;
     * any other throwable is logged as an error with its stack.
     */
    private void logMediaError(String msg, Throwable throwable) {
        if (throwable instanceof SdkRuntimeException) {
            SdkRuntimeException exception = (SdkRuntimeException) throwable;
            if (exception.cause == SdkRuntimeException.ErrorCause.NETWORK_TIMEOUT) {
                Logger2.warn(
                        TAG,
                        msg,
                        Collections.singletonMap("reason", exception.getMessage())
                );
            } else {
                Logger2.error(
                        TAG,
                        msg,
                        throwable
                );
            }
        } else if (throwable instanceof GliaException) {
            GliaException exception = (GliaException) throwable;
            if (exception.cause == GliaException.Cause.NETWORK_TIMEOUT) {
                Logger2.warn(TAG, msg, Collections.singletonMap("reason", exception.getMessage()));
            } else {
                Logger2.error(TAG, msg, throwable);
            }
        } else {
            Logger2.error(TAG, msg, throwable);
        }
    }

    private ObservableSource<MediaUpgradeOfferPayload> requestUpgrade(
            EngagementTracker engagementMonitor,
            MediaUpgradeOfferPayload it
    ) {
        return awaitUpgradeAck(it, engagementMonitor);
    }

    private static void logUpgradeRequest(MediaUpgradeOffer it) {
        Logger2.info(
                TAG,
                "Media upgrade request received:" + ((MediaUpgradeRequest) it).describe()
        );
    }

    private Observable<MediaUpgradeOfferPayload> awaitUpgradeAck(
            MediaUpgradeOfferPayload request,
            EngagementTracker engagementMonitor
    ) {
        // Only the first realtime client is used, and the ack is sent before the payload continues
        // downstream.
        return engagementMonitor.getSharedEngagementsFlow()
                .take(1)
                .doOnNext(it -> sendUpgradeAck(request, it))
                .map(it -> passPayload(request, it));
    }

    private MediaUpgradeRequest createUpgradeOffer(MediaUpgradeOfferPayload request) {
        // The wrapped offer receives this controller's disposables, so the subscriptions it adds
        // there are disposed by stopMedia.
        return new MediaUpgradeRequest(
                request,
                invitationHandler,
                mediaConfig,
                disposables,
                permissionHost.getGliaConfig().getRequestCode()
        );
    }

    private static void sendUpgradeAck(
            MediaUpgradeOfferPayload request,
            RealtimeClient it
    ) throws JSONException {
        // The ack carries only the request id. A JSONException thrown while building it runs
        // inside doOnNext, so it surfaces as an error of the upgrade-offer stream.
        JSONObject nonce = new JSONObject();
        nonce.put("id", request.id());

        it.emit(
                "comms:media_upgrade_request:ack",
                nonce
        );
    }

    @Override
    public List<CameraDevice> getCameraDevices() {
        // A null name array yields an empty list rather than an exception.
        final String[] cameraNames = cameraEnumerator.getDeviceNames();
        if (cameraNames == null) {
            return Collections.emptyList();
        }
        return Arrays.stream(cameraNames)
                .map(this::toCameraDevice)
                .collect(Collectors.toList());
    }

    @Override
    public void setCameraDevice(CameraDevice cameraDevice) {
        // Passing null clears the selection, stored as an empty Optional.
        this.cameraDeviceSubject.onNext(Optional.ofNullable(cameraDevice));
    }

    @Override
    public CameraDevice getCurrentCameraDevice() {
        // The subject is seeded in the constructor, so getValue returns an Optional here; null is
        // returned when no camera is selected.
        final Optional<CameraDevice> cameraDevice = cameraDeviceSubject.getValue();
        return cameraDevice.orElse(null);
    }

    /**
     * First front-facing device in enumerator order, or empty if there is none.
     */
    private Optional<CameraDevice> findFrontCamera() {
        return getCameraDevices().stream()
                .filter(MediaController::isFrontFacing)
                .findFirst();
    }

    private CameraDeviceInternal toCameraDevice(String deviceName) {
        final CameraDevice.Facing facing;
        // Front is checked before back, and a device reported as neither is treated as external.
        if (cameraEnumerator.isFrontFacing(deviceName)) {
            facing = CameraDevice.Facing.FRONT;
        } else if (cameraEnumerator.isBackFacing(deviceName)) {
            facing = CameraDevice.Facing.BACK;
        } else {
            facing = CameraDevice.Facing.EXTERNAL;
        }
        return new CameraDeviceInternal(deviceName, facing);
    }
}
