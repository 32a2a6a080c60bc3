/*
 * Runs an active engagement by wiring a tracker of its server state to chat, media, screen sharing
 * and live observation, and exposes their events through one event registry. The full constructor
 * builds each feature, starts the tracker, then answers capability requests on each realtime
 * socket the tracker emits. The engagement ends when the tracker reports the server-side end or a
 * local end call succeeds, whichever comes first. After a short delay, release disposes the
 * subscriptions and features and nulls their references, so calls that use them must happen before
 * release. File, survey and state calls go to the repository.
 */
package com.zenrolix;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.Engagement;
import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.Operator;
import com.zenrolix.androidsdk.RequestCallback;
import com.zenrolix.androidsdk.chat.Chat;
import com.zenrolix.androidsdk.comms.Media;
import com.zenrolix.androidsdk.engagement.EngagementFile;
import com.zenrolix.androidsdk.engagement.EngagementState;
import com.zenrolix.androidsdk.engagement.Survey;
import com.zenrolix.androidsdk.liveobservation.LiveObservation;
import com.zenrolix.androidsdk.screensharing.ScreenSharing;
import com.zenrolix.androidsdk.screensharing.VisitorScreenSharingState;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.subjects.CompletableSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

public class EngagementImpl implements Engagement {

    private static final String TAG = "Sdk:Engagement";
    /**
     * Captured once at the end of construction and used by getSurvey; file calls and getId read
     * the id from the tracker's current state instead.
     */
    private final String engagementId;
    private final EngagementTracker core;
    /**
     * Completed only when a local end request reports no error; it races the tracker's server-side
     * end to form the END event and the release trigger.
     */
    private final CompletableSubject endSignal;
    /**
     * Nulled by release; getSurvey checks for that to report an outdated engagement.
     */
    private EngagementApi engagementApi;
    protected ScreenSharingImpl screenSharing;
    protected LiveObservationManager liveObservation;
    /**
     * Carries activity results from onActivityResult as (requestCode, resultCode, data) triples;
     * the screen-sharing feature subscribes to it.
     */
    protected Subject activityResults;
    private ChatController chat;
    /**
     * Holds the capability and release subscriptions; release clears, disposes and nulls it.
     */
    protected CompositeDisposable disposables;
    private MediaController media;
    private EventProxy eventRegistry;

    /**
     * Builds a tracker over the repository's site-queue and queue-id streams, the visitor manager
     * and the site repository, and gives it a fresh subject for activity results.
     */
    public EngagementImpl(Engagement2 info, BaseUrlProvider serverConfig, CoreComponents sharedComponents) throws JSONException {
        this(serverConfig, sharedComponents,
                new EngagementTracker(
                        info,
                        sharedComponents.getEngagementRepository().observeSiteQueues(),
                        sharedComponents.getEngagementRepository().observeQueueIds(),
                        sharedComponents.getVisitorManager(),
                        sharedComponents.getSiteRepository()
                ),
                PublishSubject.create()
        );
    }

    /**
     * Creates chat and media controllers around the given tracker and a fresh end signal, with a
     * 1000 ms gap between the end and release.
     */
    EngagementImpl(BaseUrlProvider serverConfig, CoreComponents sharedComponents, EngagementTracker core,
                   Subject activityResults) throws JSONException {
        this(serverConfig, sharedComponents, 1000, activityResults,
                new ChatController(sharedComponents, serverConfig, core),
                new MediaController(core, sharedComponents, serverConfig, sharedComponents.getApiClientFactory()),
                core,
                CompletableSubject.create()
        );
    }

    /**
     * Release runs joinNotifyWindowMsec milliseconds after the end completes; with the default of
     * 1000, listeners and features are torn down one second after the engagement ends.
     */
    EngagementImpl(BaseUrlProvider serverConfig, CoreComponents sharedComponents, int joinNotifyWindowMsec,
                   @NonNull Subject activityResults,
                   @NonNull ChatController chatController,
                   @NonNull MediaController mediaController,
                   @NonNull EngagementTracker core,
                   @NonNull CompletableSubject endSignal) throws JSONException {
        this.endSignal = endSignal;
        engagementApi = sharedComponents.getEngagementRepository();
        this.activityResults = activityResults;
        this.chat = chatController;
        disposables = new CompositeDisposable();
        this.media = mediaController;

        // screen sharing
        final Observable visitorScreenSharingStatus = (screenSharing = new ScreenSharingImpl(core, serverConfig, this.activityResults, engagementApi.observeAnnotations(core), sharedComponents.getActivityLifecycleStream()))
                .getStatusStream()
                .map(state -> ((VisitorScreenSharingState) state).getStatus());

        // live observation
        final MedraConnector medra = new MedraConnector(core.getSharedEngagementsFlow(), serverConfig, sharedComponents.getEnvironment().getActivityLifecycleStream());
        // The connector and the handshaker are both fed the tracker's shared connection flow.
        CobraHandshaker handshaker = new CobraHandshaker(core.getSharedEngagementsFlow(), medra);
        // Live observation also takes the visitor screen-sharing status, reduced from each state
        // to its status value, and a frame-rate use case built from site settings and network
        // state.
        liveObservation = new LiveObservationManager(
                handshaker,
                core,
                sharedComponents.getEnvironment(), visitorScreenSharingStatus,
                new LiveObservationFrameRateUseCase(sharedComponents.getSiteRepository(), sharedComponents.getNetworkStateStream()),
                new LiveObservationManager2(core.getSharedEngagementsFlow())
        );

        eventRegistry = new EventProxy();

        // The tracker is started only after every feature has been built around it, and before its
        // engagement and connection streams are subscribed below.
        this.core = core;
        core.start();

        final Observable<Engagement2> singleEngagements = core.getEngagements();
        // For each socket, switchMapSingle pairs it with the live-observation flag and drops a
        // pending pairing for an older socket when a new one arrives; onConnectionReady then
        // listens for capability requests on it.
        final Observable connectedEngagements = core.getSharedEngagementsFlow();

        // ends on whichever comes first: the server-side end or a successful local end
        final Completable normalEnd = Completable
                .ambArray(core.getEndedEngagements(), endSignal);

        // The same normalEnd also drives the delayed release below, so END and release share one
        // trigger.
        eventRegistry.addCompletable(Engagement.Events.END.getName(), normalEnd);
        // Each Engagement2 the tracker emits is wrapped as a snapshot for STATE_UPDATE
        // handlers.
        eventRegistry.addObservable(Engagement.Events.STATE_UPDATE.getName(), singleEngagements
                .map(EngagementStateSnapshot::new)
        );

        // assign capabilities
        disposables.add(connectedEngagements
                .switchMapSingle(socketClient -> createStatusSingle(core, (RealtimeClient) socketClient))
                .subscribe(
                        request -> onConnectionReady(serverConfig, (Pair) request),
                        throwable -> logFailure((Throwable) throwable)
                )
        );

        // schedule release
        disposables.add(
                normalEnd
                        .delay(joinNotifyWindowMsec, TimeUnit.MILLISECONDS)
                        .subscribe(
                                this::release,
                                throwable -> logFailure(throwable)
                        )
        );

        engagementId = core.getEngagementId();
    }

    /**
     * Unpacks the (socket, isLocal) pair built by createStatusSingle.
     */
    private void onConnectionReady(BaseUrlProvider serverConfig, Pair request) {
        requestCapabilities((RealtimeClient) request.getFirst(), serverConfig, (Boolean) request.getSecond());
    }

    /**
     * Each capabilities:request on the socket gets a capabilities:response; the subscription joins
     * disposables, so release stops it.
     */
    private void requestCapabilities(RealtimeClient socket, BaseUrlProvider serverConfig, Boolean isLocal) {
        final String eventName = "capabilities:request";
        disposables.add(
                socket.subscribe(eventName).subscribe(
                        it -> sendCapabilities(serverConfig, socket, isLocal, it),
                        throwable -> logFailure(throwable)
                )
        );
    }

    /**
     * The response is built from the app context and the live-observation flag; the incoming
     * request JSON is not read.
     */
    private static void sendCapabilities(BaseUrlProvider serverConfig, RealtimeClient socket, Boolean isLocal, JSONObject it) {
        socket.emit("capabilities:response", JsonConverter.toJsonObject(VisitorCapabilities.create(serverConfig.getGliaConfig().getContext(), isLocal)));
    }

    private static Pair pairRequest(RealtimeClient socket, Boolean isLocal) {
        return new Pair(socket, isLocal);
    }

    /**
     * Maps the tracker's live-observation value to a (socket, flag) pair, for example (socket,
     * true) when that value is true.
     */
    private static SingleSource createStatusSingle(EngagementTracker core, RealtimeClient socketClient) {
        return core.getLiveObservation().map(it -> pairRequest(socketClient, it));
    }

    private static void logFailure(Throwable throwable) {
        Logger2.error(TAG, "Engagement has failed with reason = " + throwable.getMessage(), throwable);
    }

    @Override
    public void uploadFile(File file, RequestCallback<EngagementFile> callback) {
        CallGuard.runIfInitialized(() -> sendFile(file, callback), callback);
    }

    /**
     * The id comes from the tracker's state at call time.
     */
    private void sendFile(File file, RequestCallback callback) throws GliaFailure {
        engagementApi.uploadFile(getState().getId(), file, callback);
    }

    @Override
    public void uploadFile(Uri fileUri, RequestCallback<EngagementFile> callback) {
        CallGuard.runIfInitialized(() -> sendUri(fileUri, callback), callback);
    }

    private void sendUri(Uri fileUri, RequestCallback callback) throws GliaFailure {
        engagementApi.uploadFileFromUri(getState().getId(), fileUri, callback);
    }

    /**
     * A null or empty id is reported to the callback as INVALID_INPUT without any request; if the
     * callback is also null, that case produces no report.
     */
    private void fetchFileById(String fileId, RequestCallback callback) {
        if (fileId == null || fileId.isEmpty()) {
            if (callback != null) {
                callback.onResult(null, new GliaException("File ID is missing", GliaException.Cause.INVALID_INPUT));
            }
            return;
        }

        engagementApi.fetchFileStream(getState().getId(), fileId, callback);
    }

    /**
     * The tracker's id is used, and the result passes through onEndResult before the caller sees
     * it.
     */
    private void endEngagement(Consumer<GliaException> callback) {
        engagementApi.endEngagement(core.getEngagementId(), (Consumer<GliaException>) e -> onEndResult(callback, e));
    }

    /**
     * Only a successful end completes endSignal, which can win the END race and schedule release;
     * the signal fires before the callback, and the callback gets e, which is null on success.
     */
    private void onEndResult(Consumer<GliaException> callback, GliaException e) {
        if (e == null) {
            endSignal.onComplete();
        }
        callback.accept(e);
    }

    /**
     * CompositeDisposable.clear disposes the current subscriptions, and dispose then disposes
     * anything added later. This happens first, so no capability or end handler runs during
     * teardown. Listeners, chat, media (with reason engagement_end) and the tracker are stopped
     * next. The fields are nulled last, so getChat and getMedia return null afterwards.
     */
    void release() {
        disposables.clear();
        disposables.dispose();

        eventRegistry.clear();
        chat.dispose();
        media.stopMedia("engagement_end");
        core.stop();

        disposables = null;
        screenSharing = null;
        activityResults = null;
        eventRegistry = null;
        chat = null;
        media = null;
        engagementApi = null;
    }


    /* ------------------------------------------ pass-throughs ----------------------------------------------- */
    @Override
    public <T> void off(@NonNull EngagementEvent<T> event, @NonNull Consumer<T> handler) {
        // Listeners are keyed by event name; on passes the event's type as well, so the registry
        // can deliver typed values.
        eventRegistry.removeListener(event.getName(), handler);
    }

    @Override
    public <T> void on(@NonNull Engagement.EngagementEvent<T> event, @NonNull Consumer<T> handler) {
        eventRegistry.addListener(event.getName(), event.getType(), handler);
    }


    @Override
    public void off(@NonNull Engagement.EngagementEvent<? super Unit> event, @NonNull Runnable handler) {
        eventRegistry.removeRunnable(event.getName(), handler);
    }

    @Override
    public void on(@NonNull Engagement.EngagementEvent<? super Unit> event, @NonNull Runnable handler) {
        // Runnable handlers serve events that carry no payload value.
        eventRegistry.addRunnable(event.getName(), handler);
    }

    @Override
    public void end(Consumer<GliaException> callback) {
        CallGuard.runSafely(() -> endEngagement(callback), callback);
    }

    /**
     * Fetches a file by ID
     *
     * @param fileId   the file ID
     * @param callback the results callback
     */
    @Deprecated
    @Override
    public void fetchFile(String fileId, RequestCallback<InputStream> callback) {
        Logger2.debug("Sdk:Engagement", "fetchFile(String, RequestCallback<InputStream>)");
        CallGuard.runIfInitialized(() -> fetchFileById(fileId, callback), callback);
    }

    @Override
    @NonNull
    public Chat getChat() {
        return chat;
    }

    /**
     * @deprecated use {@link EngagementImpl#getState()} instead
     */
    @NonNull
    @Deprecated
    @Override
    public String getId() {
        Logger2.debug("Sdk:Engagement", "getId()");

        // Reads the current state's id on each call, unlike getSurvey, which uses the id captured
        // at construction.
        return getState().getId();
    }

    @Override
    @NonNull
    public LiveObservation getLiveObservation() {
        return liveObservation;
    }

    @NonNull
    @Override
    public Media getMedia() {
        return media;
    }

    /**
     * @deprecated use {@link EngagementImpl#getState()} instead.
     */
    @Deprecated
    @NonNull
    @Override
    public Operator getOperator() {
        Logger2.debug("Sdk:Engagement", "getOperator()");
        return getState().getOperator();
    }

    @Override
    public ScreenSharing getScreenSharing() {
        Logger2.debug("Sdk:Engagement", "getScreenSharing()");
        return screenSharing;
    }

    @NonNull
    @Override
    public EngagementState getState() {
        return core.getEngagementState();
    }

    @Override
    public void getSurvey(@NonNull RequestCallback<Survey> callback) {
        // After release the repository is null, so a survey request then fails with "Engagement is
        // outdated".
        if (engagementApi != null && this.engagementId != null) {
            engagementApi.fetchEngagement(this.engagementId, (RequestCallback<SurveyModel>) callback::onResult);
        } else {
            callback.onResult(null, new GliaException("Engagement is outdated", GliaException.Cause.INVALID_INPUT));
        }
    }

    /**
     * @deprecated use {@link EngagementImpl#getState()} instead.
     */
    @Deprecated
    @NonNull
    @Override
    public Engagement.VisitorState getVisitorStatus() {
        Logger2.debug("Sdk:Engagement", "getVisitorStatus()");
        // Converts by constant name, so every visitor status name must also exist in
        // Engagement.VisitorState, or valueOf throws.
        return Engagement.VisitorState.valueOf(getState().getVisitorStatus().name());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Packs the values in the order requestCode, resultCode, data; the screen-sharing feature
        // unpacks them by that position.
        activityResults.onNext(new Triple(requestCode, resultCode, data));
    }


    /* ------------------------------------------ support ----------------------------------------------- */

    @Override
    public String toString() {
        return "Engagement{" +
                "state='" + getState() + '\'' +
                '}';
    }
}
