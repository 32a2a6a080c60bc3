/*
 * Turns a stream of realtime JSON updates into filtered views of engagements, queue tickets and
 * annotations for the configured site, and sends visitor REST calls for accepting, declining,
 * ending, requesting, cancelling, uploading and fetching. The observe methods share one parsing
 * chain that keeps only updates carrying an "engagement" object and parses them into
 * EngagementState, then filters by the site id from config. The REST methods first get credentials
 * from the visitor client, then build a call through the request factory, map its Result through a
 * RetrofitErrorMapper and report through CallGuard to the caller's callback. Validation happens
 * before any network call, and on bad input the method reports an error and returns early.
 */
package com.zenrolix;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.zenrolix.androidsdk.Engagement;
import com.zenrolix.androidsdk.GliaConfig;
import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.RequestCallback;
import com.zenrolix.androidsdk.comms.EngagementOptions;
import com.zenrolix.androidsdk.comms.MediaDirection;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava3.Result;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.BiFunction;

public class EngagementApi {
    /**
     * Stream of raw JSON update objects; every engagement and omniq view in this class is derived
     * from it, so each subscription to those views subscribes to it again.
     */
    private final Observable events;
    /**
     * Emits PubSubManager sessions; observeAnnotations switches to each new session and joins its
     * annotation channel there.
     */
    private final Observable sessionEvents;
    /**
     * Source of credentials and scan events: visitorSingle gives a VisitorAuth with bearer and
     * access tokens, bearerTokenSingle gives the bearer token alone, and getFileScanResults feeds
     * upload scan progress.
     */
    private final VisitorManager2 client;
    /**
     * Builds every REST call made here; each call returns a SingleSource of a Retrofit Result that
     * is then unwrapped by a RetrofitErrorMapper.
     */
    private final EngagementApi2 requestFactory;
    /**
     * Supplies the site id used to filter requests, queues and tickets and sent in new engagement
     * requests, and the Android context used to reach the ContentResolver for uploads.
     */
    private final GliaConfig config;

    /**
     * Builds the request factory by creating an EngagementApi2 from the main API client for the
     * given base URL, and takes the config from the same base URL provider, then delegates to the
     * other constructor.
     */
    public EngagementApi(
            Observable events,
            Observable sessionEvents,
            VisitorManager2 client,
            BaseUrlProvider baseUrlProvider,
            ApiClientFactory clientFactory
    ) {
        this(
                events,
                sessionEvents,
                client,
                clientFactory.createMainApi(baseUrlProvider).create(EngagementApi2.class),
                baseUrlProvider.getGliaConfig()
        );
    }

    /**
     * Takes every dependency ready-made, so a prepared request factory and config can be passed in
     * directly.
     */
    public EngagementApi(
            Observable events,
            Observable sessionEvents,
            VisitorManager2 client,
            EngagementApi2 requestFactory,
            GliaConfig config
    ) {
        this.events = events;
        this.sessionEvents = sessionEvents;
        this.client = client;
        this.requestFactory = requestFactory;
        this.config = config;
    }

    /**
     * A request is emitted only if it names this site among its transferrable sites, has no
     * outcome yet and its type equals the given type. A request that stays pending across several
     * updates is emitted once, but the same id comes back if another id was emitted in between.
     */
    public Observable observeEngagementRequestsOfType(String type) {
        return mapEngagementUpdates()
                .flatMap(state -> streamRequests((EngagementState) state))
                .filter(payload -> hasSiteParticipant((EngagementRequestPayload) payload))
                .filter(payload -> isActive((EngagementRequestPayload) payload))
                .filter(payload -> hasType(type, (EngagementRequestPayload) payload))
                .distinctUntilChanged(payload -> ((EngagementRequestPayload) payload).getId());
    }

    /**
     * Shared first stage of the engagement views: updates without an "engagement" key are dropped,
     * and the nested object is turned back into a string and parsed as EngagementState. If the key
     * holds something other than a JSON object, getJSONObject throws and the stream ends with that
     * error.
     */
    private Observable mapEngagementUpdates() {
        return events.filter(json -> hasEngagement((JSONObject) json))
                .map(json -> getEngagementObject((JSONObject) json))
                .map(json -> parseEngagementState((JSONObject) json));
    }

    private static boolean hasEngagement(JSONObject json) {
        return json.has("engagement");
    }

    private static JSONObject getEngagementObject(JSONObject json) throws JSONException {
        return json.getJSONObject("engagement");
    }

    /**
     * Re-serializes the JSONObject so the generic JSON parser in ApiClientFactory can map it onto
     * EngagementState.
     */
    private static EngagementState parseEngagementState(JSONObject engagement) {
        return ApiClientFactory.Companion.fromJson(engagement.toString(), EngagementState.class);
    }

    /**
     * Flattens one state into its requests, so one update can emit several payloads downstream.
     */
    private static ObservableSource streamRequests(EngagementState state) {
        return Observable.fromIterable(state.getRequests());
    }

    /**
     * A request with no outcome yet is still open; once an outcome is set, later updates no longer
     * emit it.
     */
    private static boolean isActive(EngagementRequestPayload payload) {
        return payload.getOutcome() == null;
    }

    /**
     * True when any transferrable site id equals the configured site id; the comparison here is
     * case-sensitive, unlike the ticket filter below.
     */
    private boolean hasSiteParticipant(EngagementRequestPayload payload) {
        return payload.getTransferrableSites().stream().anyMatch(this::matchesSiteId);
    }

    private boolean matchesSiteId(IdWrapper wrapper) {
        return wrapper.getId().equals(config.getSiteId());
    }

    private static boolean hasType(String type, EngagementRequestPayload payload) {
        return payload.getType().equals(type);
    }

    /**
     * Flattens each list of site queues into single items and drops an item whose id matches the
     * one just before it. For lists [A, B] then [B] the output is A, B; a later [A] emits A again.
     * replay(1).autoConnect() subscribes upstream on the first subscriber and hands the latest
     * item to anyone who joins later.
     */
    public Observable<Engagement2> observeQueueTickets() {
        return observeSiteQueues()
                .flatMap(queues -> Observable.fromIterable((Iterable) queues))
                .distinctUntilChanged(queue -> ((Engagement2) queue).getId())
                .replay(1)
                .autoConnect();
    }

    /**
     * Maps each engagement update to the list returned by filterEndedBySite for this site,
     * emitting a list for every update even when it is unchanged.
     */
    public Observable observeQueueIds() {
        return mapEngagementUpdates()
                .map(state -> getSiteQueueIds((EngagementState) state));
    }

    /**
     * Accepts an incoming engagement request, optionally naming a visitor context asset; the
     * callback gets an empty success or an error.
     */
    public void acceptEngagement(String engagementId, String visitorContextAssetId, Consumer onResult) {
        // An empty string is treated as no asset id, so it is sent as null rather than failing the
        // UUID check below.
        visitorContextAssetId = TextUtils.isEmpty(visitorContextAssetId) ? null : visitorContextAssetId;

        // Any non-empty asset id must pass UuidValidator; on failure the callback gets
        // INVALID_INPUT and no request is sent.
        if (!TextUtils.isEmpty(visitorContextAssetId) && !UuidValidator.isValid(visitorContextAssetId)) {
            CallGuard.notifyError(onResult, GliaException.Cause.INVALID_INPUT, "visitorContextAssetId must be UUID");
            return;
        }

        EngagementAcceptBody body = new EngagementAcceptBody(visitorContextAssetId);

        // Gets the visitor credentials, sends the accept call, and turns the Result into a
        // Completable with the default mapper, so an error response ends up in onAcceptFailure.
        client.visitorSingle()
                .flatMap(auth -> buildAcceptRequest(engagementId, body, auth))
                .flatMapCompletable(result -> RetrofitErrorMapper.DEFAULT.toCompletable((Result) result))
                .subscribe(
                        () -> onAcceptSuccess(onResult),
                        err -> onAcceptFailure(onResult, err)
                );
    }

    /**
     * Uses only the bearer token from the credentials; the body carries the optional asset id.
     */
    private SingleSource buildAcceptRequest(
            String engagementId,
            EngagementAcceptBody body,
            VisitorAuth auth
    ) {
        String token = auth.getBearerToken();
        return requestFactory.setEngagementRequest(token, engagementId, body);
    }

    private static void onAcceptSuccess(Consumer onResult) {
        CallGuard.notifyEmpty(onResult);
    }

    /**
     * Failures are logged with a fixed message and passed to the callback.
     */
    private static void onAcceptFailure(Consumer onResult, Throwable err) {
        CallGuard.logAndNotify(onResult, err, "Failed to accept engagement request");
    }

    /**
     * Declines a request by sending an empty DeclineBody through updateEngagementRequest; success
     * and failure are reported as in acceptEngagement.
     */
    public void declineEngagement(String engagementId, Consumer onResult) {
        DeclineBody body = new DeclineBody();

        client.visitorSingle()
                .flatMap(auth -> buildDeclineRequest(engagementId, body, auth))
                .flatMapCompletable(result -> RetrofitErrorMapper.DEFAULT.toCompletable((Result) result))
                .subscribe(
                    () -> onDeclineSuccess(onResult),
                    err -> onDeclineFailure(onResult, err)
                );
    }

    /**
     * Builds the decline call with the visitor's bearer token for the given engagement id.
     */
    private SingleSource buildDeclineRequest(
        String engagementId,
        DeclineBody body,
        VisitorAuth auth
    ) {
        String token = auth.getBearerToken();
        return requestFactory.updateEngagementRequest(token, engagementId, body);
    }

    private static void onDeclineSuccess(Consumer onResult) {
        CallGuard.notifyEmpty(onResult);
    }

    private static void onDeclineFailure(Consumer onResult, Throwable err) {
        CallGuard.logAndNotify(onResult, err, "Failed to decline engagement request");
    }

    /**
     * Waits for the first engagement update that holds an outcome for requestId, emits that
     * outcome and completes; updates without it are skipped.
     */
    public Observable observeOutcome(String requestId) {
        return mapEngagementUpdates()
                .mapOptional(state -> ((EngagementState) state).getOutcome(requestId))
                .take(1);
    }

    /**
     * Resolves with the first engagement found by id in any later update. If events completes
     * before a match, the Single fails with NoSuchElementException; while events stays open and no
     * match arrives, it never resolves.
     */
    public Single findEngagement(String id) {
        return mapEngagementUpdates()
                .mapOptional(state -> findInState(id, (EngagementState) state))
                .firstOrError();
    }

    private static Optional findInState(String id, EngagementState state) {
        return state.findById(id);
    }

    /**
     * Ends an engagement with an empty EndEngagementBody; reporting follows the same pattern as
     * accept and decline.
     */
    public void endEngagement(String engagementId, Consumer onResult) {
        EndEngagementBody body = new EndEngagementBody();

        client.visitorSingle()
                .flatMap(auth -> buildEndRequest(engagementId, body, auth))
                .flatMapCompletable(result -> RetrofitErrorMapper.DEFAULT.toCompletable((Result) result))
                .subscribe(
                        () -> onEndSuccess(onResult),
                        err -> onEndFailure(onResult, err)
                );
    }

    /**
     * Builds the end call with the visitor's bearer token for the given engagement id.
     */
    private SingleSource buildEndRequest(
            String engagementId,
            EndEngagementBody body,
            VisitorAuth auth
    ) {
        String token = auth.getBearerToken();
        return requestFactory.endEngagement(token, engagementId, body);
    }

    private static void onEndSuccess(Consumer onResult) {
        CallGuard.notifyEmpty(onResult);
    }

    private static void onEndFailure(Consumer onResult, Throwable err) {
        CallGuard.logAndNotify(onResult, err, "Failed to end engagement request");
    }

    /**
     * Reads queue tickets from updates with an "omniq" object holding a "queue_tickets" array and
     * keeps only tickets for this site. Updates lacking either key are skipped, while an update
     * whose tickets all belong to other sites still emits an empty array.
     */
    public Observable<QueueTicketInternal[]> observeOmniqTickets() {
        return events.filter(json -> hasOmniq((JSONObject) json))
                .map(json -> getOmniqObject((JSONObject) json))
                .filter(omniq -> hasQueueTickets((JSONObject) omniq))
                .map(omniq -> getQueueTickets((JSONObject) omniq))
                .map(tickets -> parseQueueTickets((JSONArray) tickets))
                .map(tickets -> filterSiteTickets((QueueTicketInternal[]) tickets));
    }

    private static boolean hasOmniq(JSONObject json) {
        return json.has("omniq");
    }

    private static JSONObject getOmniqObject(JSONObject json) throws JSONException {
        return json.getJSONObject("omniq");
    }

    private static boolean hasQueueTickets(JSONObject json) {
        return json.has("queue_tickets");
    }

    /**
     * Example: site id "ab12" keeps tickets with site id "AB12" and "ab12" but drops "cd34", since
     * the match ignores case.
     */
    private QueueTicketInternal[] filterSiteTickets(QueueTicketInternal[] tickets) {
        return Arrays.stream(tickets).filter(this::matchesTicketSite)
                .toArray(QueueTicketInternal[]::new);
    }

    private boolean matchesTicketSite(QueueTicketInternal ticket) {
        return ticket.getSiteId().equalsIgnoreCase(config.getSiteId());
    }

    /**
     * Same re-serialize-then-parse approach as parseEngagementState, here into an array type.
     */
    private static QueueTicketInternal[] parseQueueTickets(JSONArray tickets) {
        return ApiClientFactory.Companion.fromJson(tickets.toString(), QueueTicketInternal[].class);
    }

    private static JSONArray getQueueTickets(JSONObject omniq) throws JSONException {
        return omniq.getJSONArray("queue_tickets");
    }

    /**
     * Emits, for every engagement update, the engagements that filterEngagementsBySite returns for
     * this site, with no de-duplication.
     */
    public Observable observeSiteQueues() {
        return mapEngagementUpdates()
                .map(state -> getSiteQueues((EngagementState) state));
    }

    private List getSiteQueues(EngagementState state) {
        return state.filterEngagementsBySite(config.getSiteId());
    }

    private List getSiteQueueIds(EngagementState state) {
        return state.filterEndedBySite(config.getSiteId());
    }

    /**
     * Emits the first site engagement, or an empty Optional when the site has none, and suppresses
     * repeats with the same id. Two empty Optionals compare equal, so a run of updates with no
     * engagement emits one empty value. The result is replayed to late subscribers as in
     * observeQueueTickets.
     */
    public Observable observeCurrentEngagement() {
        return observeSiteQueues()
                .map(queues -> firstOrEmpty((List) queues))
                .distinctUntilChanged(current -> mapToQueueId((Optional) current))
                .replay(1)
                .autoConnect();
    }

    private static Optional firstOrEmpty(List queues) {
        return queues.stream().findFirst();
    }

    /**
     * Key for distinctUntilChanged: the engagement id, or empty when there is no engagement.
     */
    private static Optional mapToQueueId(Optional current) {
        return current.map((Function<Engagement2, String>) Engagement2::getId);
    }

    /**
     * Shortcut for a text engagement with no options, no intent id and no events.
     */
    public void requestTextEngagement(String queueId, String visitorContextAssetId, RequestCallback onResult) {
        requestEngagement(queueId, visitorContextAssetId, Engagement.MediaType.TEXT, null, null, null, onResult);
    }

    /**
     * Each call uses a fresh FcmRequestBuilder, so push settings from one request do not carry
     * over to the next.
     */
    public void requestEngagement(String queueId, String visitorContextAssetId, Engagement.MediaType mediaType, EngagementOptions mediaOptions, String intentId, Collection events, RequestCallback onResult) {
        FcmRequestBuilder builder = new FcmRequestBuilder();
        startEngagement(queueId, visitorContextAssetId, mediaType, mediaOptions, intentId, events, builder, onResult);
    }

    /**
     * Checks the inputs in order, then requests the engagement and hands the caller an
     * OutgoingEngagementRequestImpl bound to this API. The builder is passed in rather than
     * created here, so a caller in the package can supply its own.
     */
    void startEngagement(String queueId, String visitorContextAssetId, Engagement.MediaType mediaType, EngagementOptions mediaOptions, String intentId, Collection events, FcmRequestBuilder builder, RequestCallback onResult) {
        // queueId must be a UUID; the message sent on failure is fixed text.
        if(!UuidValidator.isValid(queueId)) {
            CallGuard.notifyError(onResult, GliaException.Cause.INVALID_INPUT, "Invalid operator ID");
            return;
        }

        if (!TextUtils.isEmpty(visitorContextAssetId) && !UuidValidator.isValid(visitorContextAssetId)) {
            CallGuard.notifyError(onResult, GliaException.Cause.INVALID_INPUT, "visitorContextAssetId must be UUID");
            return;
        }

        // A media type must be chosen; null and UNKNOWN are both rejected.
        if (mediaType == null || mediaType == Engagement.MediaType.UNKNOWN) {
            CallGuard.notifyError(onResult, GliaException.Cause.INVALID_INPUT, "Invalid mediaType (might not be null or unknown)");
            return;
        }

        // A ONE_WAY direction is allowed only for VIDEO. For example AUDIO with ONE_WAY is
        // rejected, while AUDIO with no options or with any other direction passes.
        if (mediaOptions != null && mediaOptions.mediaDirection == MediaDirection.ONE_WAY && mediaType != Engagement.MediaType.VIDEO) {
            CallGuard.notifyError(onResult, GliaException.Cause.INVALID_INPUT, "The EngagementOptions.mediaDirection should not be set when the media type is " + mediaType);
            return;
        }

        // Options become request options only when a direction is set and not NONE: ONE_WAY gives
        // OneWayOptions(true), any other direction gives false, and null options or a NONE or null
        // direction send null.
        OneWayOptions postOptions = Optional.ofNullable(mediaOptions)
                .filter(EngagementApi::hasMediaDirection)
                .map(EngagementApi::toMediaOptions)
                .orElse(null);

        // HTTP 409 is reported as ALREADY_QUEUED; other error statuses keep the mapper's default
        // handling.
        RetrofitErrorMapper mapper = RetrofitErrorMapper.create()
                .withStatusCause(409, GliaException.Cause.ALREADY_QUEUED);

        // Credentials, then the create call, then unwrapping through the 409-aware mapper, then
        // wrapping the returned VisitorConfigPayload; any error along the way reaches
        // onRequestFailure.
        client.visitorSingle()
                .flatMap(auth ->
                        buildEngagementRequest(builder, intentId, events, mediaType, queueId, postOptions, visitorContextAssetId, auth)
                )
                .flatMap(result -> mapper.toSingle((Result) result))
                .map(payload -> wrapEngagement((VisitorConfigPayload) payload))
                .subscribe(
                    outgoingEngagement -> onEngagementSuccess(onResult, (OutgoingEngagementRequestImpl) outgoingEngagement),
                    err -> onRequestFailure(onResult, (Throwable) err)
                );
    }

    private static boolean hasMediaDirection(EngagementOptions options) {
        MediaDirection direction = options.mediaDirection;
        return direction != null && direction != MediaDirection.NONE;
    }

    private static OneWayOptions toMediaOptions(EngagementOptions options) {
        return new OneWayOptions(options.mediaDirection == MediaDirection.ONE_WAY);
    }

    private SingleSource buildEngagementRequest(
            FcmRequestBuilder builder,
            String intentId,
            Collection events,
            Engagement.MediaType mediaType,
            String queueId,
            OneWayOptions postOptions,
            String visitorContextAssetId,
            VisitorAuth auth
    ) {
        // The push info list is built from the access token, intentId (passed to setDeviceToken)
        // and the events collection.
        String token = auth.getBearerToken();
        List pushRequestInfo = builder
                .setAccessToken(auth.getAccessToken())
                .setDeviceToken(intentId)
                .setEvents(events)
                .build();
        // The site id comes from config, not from the caller, so requests are always made for the
        // configured site.
        EngagementRequest3 request = new EngagementRequest3(
                config.getSiteId(),
                mediaType,
                queueId,
                postOptions,
                pushRequestInfo,
                visitorContextAssetId,
                new BrowserInfo()
        );
        return requestFactory.createEngagementRequest(token, request);
    }

    /**
     * Passes this instance along so the returned request can call back into this API.
     */
    private OutgoingEngagementRequestImpl wrapEngagement(VisitorConfigPayload payload) {
        return new OutgoingEngagementRequestImpl(payload, this);
    }

    private static void onEngagementSuccess(RequestCallback onResult, OutgoingEngagementRequestImpl outgoingEngagement) {
        CallGuard.notifySuccess(onResult, outgoingEngagement);
    }

    private static void onRequestFailure(RequestCallback onResult, Throwable err) {
        CallGuard.notifyError(onResult, err);
    }

    /**
     * Cancels a request by id after a UUID check, authenticating with the bearer token alone
     * rather than the full visitor credentials.
     */
    public void cancelEngagement(String requestId, Consumer onResult) {
        if(!UuidValidator.isValid(requestId)) {
            CallGuard.notifyError(onResult, GliaException.Cause.INVALID_INPUT, "Invalid Engagement request ID");
            return;
        }
        // Cancel sends only the action parameter.
        Map params = new HashMap<>();
        params.put("action", "cancel");
        // Sends the params through updateEngagementRequestParams, the same pattern used by the
        // other calls that return no data.
        client.bearerTokenSingle()
                .flatMap(bearerToken -> buildCancelRequest(requestId, params, bearerToken))
                .flatMapCompletable(result -> RetrofitErrorMapper.DEFAULT.toCompletable((Result) result))
                .subscribe(
                    () -> onCancelSuccess(onResult),
                    err -> onCancelFailure(onResult, err)
                );
    }

    private SingleSource buildCancelRequest(
            String requestId,
            Map params,
            String bearerToken
    ) {
        return requestFactory.updateEngagementRequestParams(bearerToken, requestId, params);
    }

    private static void onCancelSuccess(Consumer onResult) {
        CallGuard.notifyEmpty(onResult);
    }

    /**
     * Failures are logged with a fixed message and passed to the callback.
     */
    private static void onCancelFailure(Consumer onResult, Throwable err) {
        CallGuard.logAndNotify(onResult, err, "Failed to cancel Engagement request");
    }

    /**
     * Builds the multipart part from a local file; if FilePartFactory throws GliaFailure, it
     * reaches the caller directly instead of the callback.
     */
    public void uploadFile(String engagementId, File file, RequestCallback onResult) throws GliaFailure {
        submitUpload(
                engagementId,
                FilePartFactory.createPartFromFile(file),
                onResult
        );
    }

    /**
     * Resolves the part through the app's ContentResolver, reached via the context in config.
     */
    public void uploadFileFromUri(String engagementId, Uri fileUri, RequestCallback onResult) throws GliaFailure {
        ContentResolver resolver = config.getContext().getContentResolver();

        submitUpload(
                engagementId,
                FilePartFactory.createPartFromUri(resolver, fileUri),
                onResult
        );
    }

    /**
     * Uploads the part and gives the caller a ScannableEngagementFile already linked to the
     * client's file scan results.
     */
    void submitUpload(
            String engagementId,
            okhttp3.MultipartBody.Part part,
            RequestCallback onResult
    ) {
        RetrofitErrorMapper mapper = FilePartFactory.buildErrorHandler();
        // Read once before the request so the same scan stream is linked to the uploaded file.
        Observable fileScanResults = client.getFileScanResults();

        // doOnSuccess links scan events before the result is passed on, so the file the caller
        // receives is already linked; the callback then runs on the Android main thread.
        client.bearerTokenSingle()
                .flatMap(bearerToken -> buildUploadRequest(engagementId, part, bearerToken))
                .flatMap(result -> mapper.toSingle((Result) result))
                .doOnSuccess(response -> bindUploadProgress(fileScanResults, (ScannableEngagementFile) response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    file -> onUploadSuccess(onResult, (ScannableEngagementFile) file),
                    err -> onUploadFailure(onResult, (Throwable) err)
                );
    }

    private SingleSource buildUploadRequest(
            String engagementId,
            okhttp3.MultipartBody.Part part,
            String bearerToken
    ) {
        return requestFactory.uploadFile(bearerToken, engagementId, part);
    }

    /**
     * Hands the scan result stream to the uploaded file so it can follow its scan state.
     */
    private static void bindUploadProgress(Observable fileScanResults, ScannableEngagementFile response) {
        response.connectScanEvents(fileScanResults);
    }

    private static void onUploadSuccess(RequestCallback onResult, ScannableEngagementFile file) {
        CallGuard.notifySuccess(onResult, file);
    }

    private static void onUploadFailure(RequestCallback onResult, Throwable err) {
        CallGuard.notifyError(onResult, err);
    }

    /**
     * Downloads a file and passes its open body InputStream to the callback; this method neither
     * reads nor closes the stream.
     */
    public void fetchFileStream(String engagementId, String fileId, RequestCallback onResult) {
        Logger2.info("Glia:EngagementApi", "fetchFileStream(String, String, RequestCallback<InputStream>)");

        // Bearer token, then the download call, then unwrapping through the default mapper, then
        // taking the body's byte stream.
        client.bearerTokenSingle()
                .flatMap(bearerToken -> buildFileRequest(engagementId, fileId, bearerToken))
                .flatMap(result -> RetrofitErrorMapper.DEFAULT.toSingle((Result) result))
                .map(body -> ((okhttp3.ResponseBody) body).byteStream())
                .subscribe(
                    stream -> onFileStreamSuccess(onResult, (InputStream) stream),
                    err -> onFileStreamFailure(onResult, (Throwable) err)
                );
    }

    private SingleSource buildFileRequest(
            String engagementId,
            String fileId,
            String bearerToken
    ) {
        return requestFactory.downloadFile(bearerToken, engagementId, fileId);
    }

    private static void onFileStreamSuccess(RequestCallback onResult, InputStream stream) {
        CallGuard.notifySuccess(onResult, stream);
    }

    private static void onFileStreamFailure(RequestCallback onResult, Throwable err) {
        CallGuard.notifyError(onResult, err);
    }

    /**
     * Loads the survey for an engagement through getSurvey; the callback gets a SurveyModel, or
     * null when the response holds no survey.
     */
    public void fetchEngagement(String engagementId, RequestCallback outcome) {
        client.visitorSingle()
                .flatMap(auth -> buildFetchRequest(engagementId, auth))
                .flatMap(result -> RetrofitErrorMapper.DEFAULT.toSingle((Result) result))
                .map(response -> wrapNullable((SurveyContainer) response))
                .map(survey -> wrapStateOptional(engagementId, (Optional) survey))
                .subscribe(
                    survey -> onFetchSuccess(outcome, (Optional) survey),
                    err -> onFetchFailure(outcome, (Throwable) err)
                );
    }

    private SingleSource buildFetchRequest(String engagementId, VisitorAuth auth) {
        return requestFactory.getSurvey(auth.getBearerToken(), engagementId);
    }

    /**
     * A null survey in the response becomes an empty Optional, so the next step can skip building
     * a model.
     */
    private static Optional wrapNullable(SurveyContainer response) {
        return Optional.ofNullable(response.getSurvey());
    }

    /**
     * Pairs the survey details with the engagement id they were fetched for.
     */
    private static Optional wrapStateOptional(String engagementId, Optional data) {
        return data.map((Function<SurveyContainer.SurveyDetails, SurveyModel>) item -> new SurveyModel(item, engagementId));
    }

    /**
     * An empty Optional is reported as a null success value, not as an error.
     */
    private static void onFetchSuccess(RequestCallback outcome, Optional state) {
        CallGuard.notifySuccess(outcome, (SurveyModel) state.orElse(null));
    }

    private static void onFetchFailure(RequestCallback outcome, Throwable err) {
        CallGuard.notifyError(outcome, err);
    }

    /**
     * Sends the media upgrade state and gives nothing back to the caller. The Result is not passed
     * through a RetrofitErrorMapper, so an error response still arrives at onMediaUpgradePosted
     * and only a failed Single reaches logMediaUpgradeError.
     */
    public void postMediaUpgradeState(String engagementId, MediaTypeBody.MediaType mediaType) {
        client.visitorSingle()
                .flatMap(auth -> buildMediaUpgradeRequest(engagementId, mediaType, auth))
                .subscribe(
                        result -> onMediaUpgradePosted(mediaType, (Result) result),
                        err -> logMediaUpgradeError(mediaType, (Throwable) err)
                );
    }

    /**
     * Wraps the media type in a MediaTypeBody and sends it with the visitor's bearer token.
     */
    private SingleSource buildMediaUpgradeRequest(
            String engagementId,
            MediaTypeBody.MediaType mediaType,
            VisitorAuth auth
    ) {
        return requestFactory.createMediaUpgrade(
                auth.getBearerToken(),
                engagementId,
                new MediaTypeBody(mediaType)
        );
    }

    private static void onMediaUpgradePosted(MediaTypeBody.MediaType mediaType, Result result) {
        // Success is not reported any further.
        Objects.toString(mediaType);
    }

    /**
     * Logs the failure at debug level with the media type and error message.
     */
    private static void logMediaUpgradeError(MediaTypeBody.MediaType mediaType, Throwable err) {
        Logger2.debug("EngagementApi", "Post Media Upgrade State with " + mediaType + " failed with: " + err.getMessage());
    }

    /**
     * Streams screenshare annotation values for the tracked engagement. Each new session joins the
     * channel named by annotationsKey, listens for "change" messages, and for each change emits
     * the value under the current screenshare key.
     */
    public Observable observeAnnotations(EngagementTracker monitor) {
        final String annotationsKey = "engagement_annotations:" + monitor.getEngagementId();
        // Combines the visitor credentials and the current operator into the key expected in
        // annotation messages.
        BiFunction keyAccumulator = (auth, operator) -> toScreenshareKey((VisitorAuth) auth, (OperatorImpl) operator);

        // The key is rebuilt whenever the operator changes; distinctUntilChanged keeps repeated
        // updates with the same operator from recomputing it.
        Observable screenshareKeys = Observable.combineLatest(
                client.visitorSingle().toObservable(),
                monitor.getEngagements().map(Engagement2::getOperator).distinctUntilChanged(),
                keyAccumulator
        ).share();

        // switchMap drops the previous channel when a new session arrives and the previous key
        // lookup when a new change arrives, so only the newest of each stays active.
        return sessionEvents
                .switchMap(pubSub -> streamScreenshare(annotationsKey, (PubSubManager) pubSub))
                .switchMap(channel -> observeChanges((RealtimeClient) channel))
                .switchMap(json -> extractValues(screenshareKeys, (JSONObject) json))
                .share();
    }

    /**
     * Example: visitor id "v1" and operator id "o7" give "screenshare:v1:from:o7".
     */
    private static String toScreenshareKey(VisitorAuth auth, OperatorImpl operatorImpl) {
        return "screenshare:"
                + auth.getId()
                + ":from:"
                + operatorImpl.getId();
    }

    private static ObservableSource streamScreenshare(String annotationsKey, PubSubManager pubSub) {
        return pubSub.joinChannel(annotationsKey);
    }

    /**
     * Subscribes to the channel's "change" event, passing true as the second argument.
     */
    private static ObservableSource observeChanges(RealtimeClient channel) {
        return channel.subscribe("change", true);
    }

    // Emits the value of every screenshare key present in the annotation update.
    private static ObservableSource extractValues(Observable screenshareKeys, JSONObject json) {
        return screenshareKeys.filter(key -> json.has((String) key)).map(key -> json.getString((String) key));
    }
}
