/*
 * Manages visitor authentication and the visitor's realtime event streams, wrapping a
 * VisitorManager that holds the stored visitor data and auth state. Authentication calls check the
 * configured Authentication.Behavior against any current engagement. They then wait for the
 * visitor via visitorWithinTimeout and report through CallGuard, and if an engagement forbids the
 * change they undo it. Event streams are built from each PubSubManager emission by joining
 * per-visitor channels and subscribing to message or change events. Pending visitor subscriptions
 * are kept in one CompositeDisposable, which reset and clearVisitor cancel.
 */
package com.zenrolix

import com.zenrolix.androidsdk.Engagement
import com.zenrolix.androidsdk.Glia
import com.zenrolix.androidsdk.GliaException
import com.zenrolix.androidsdk.RequestCallback
import com.zenrolix.androidsdk.chat.Chat
import com.zenrolix.androidsdk.visitor.Authentication
import com.zenrolix.androidsdk.visitor.VisitorInfo
import com.zenrolix.androidsdk.visitor.VisitorInfoUpdateRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.json.JSONObject
import java.util.function.Consumer
import io.reactivex.rxjava3.core.Single

private const val TAG = "Glia:VisitorManager"

/**
 * Implements Authentication by delegating storage to renewableVisitor and taking PubSubManager
 * instances as they are emitted; siteId seeds the site list used for channel topics.
 */
class VisitorManager2(private val renewableVisitor: VisitorManager,
                      private val pubSubObservable: Observable<PubSubManager>,
                      siteId: String) : Authentication {
    private val visitorStream: Observable<JSONObject>
    private val disposables: CompositeDisposable
    /**
     * Caches the first visitorVolatileStream chain, so every engagementVisitorStream call filters
     * the same shared observable instead of building a new one each time.
     */
    private val lazyVisitorStream: Lazy<Observable<JSONObject>>
    /**
     * Created with a default value so that withLatestFrom already has site ids when the first
     * PubSubManager arrives; otherwise that emission would be dropped.
     */
    private val siteIdsSubject: BehaviorSubject<List<String?>>

    init {
        disposables = CompositeDisposable()
        lazyVisitorStream = lazy { visitorVolatileStream }
        siteIdsSubject = BehaviorSubject.createDefault(listOf(siteId))
        // withLatestFrom emits only on new PubSubManager emissions, so a later setSiteIds affects
        // the topics of the next join, not channels already joined. switchMap keeps only the
        // newest client's message subscription, and share lets every eventStream caller use one
        // upstream subscription.
        visitorStream = pubSubObservable
            .withLatestFrom(siteIdsSubject, PubSubSiteIdsPairer)
            .flatMap { pubSubSiteIdsPair ->
                val visitorChannel = "site_visitor:" + pubSubSiteIdsPair.first.visitorId
                val topicsParams =
                    buildTopicsParams(pubSubSiteIdsPair.first.visitorId, pubSubSiteIdsPair.second)
                pubSubSiteIdsPair.first.joinChannel(visitorChannel, topicsParams)
            }
            .switchMap(EngagementMessageStreamMapper)
            .share()
    }

    @Synchronized
    override fun authenticate(authCallback: RequestCallback<Void?>, jwtToken: String) {
        Logger2.info(TAG, "authenticate(RequestCallback<Void>, String)")
        // Delegates with no visitor id, so the same blank-token and behavior checks apply.
        authenticate(jwtToken, null, authCallback)
    }

    fun engagementVisitorStream(engagementId: String): Observable<MediaUpgradeOfferPayload> {
        val visitorVolatileObservable = lazyVisitorStream.value
        return filterEngagementEvents(visitorVolatileObservable, engagementId)
    }

    @Synchronized
    fun reset() {
        disposables.clear()
        renewableVisitor.clearVisitorData()
    }

    private val visitorVolatileStream: Observable<JSONObject>
        get() = pubSubObservable.switchMap(VisitorVolatileMapper)
            .switchMap(VisitorMessageStreamMapper)
            .share()

    fun getFileScanResults(): Observable<FileScanResponse> {
        // autoConnect(0) connects right away, so scan results arriving before anyone subscribes
        // are still recorded and replayed to later subscribers. Each call builds a separate replay
        // chain.
        return eventStream(VisitorEvent.FILE_SCAN_RESULT)
            .map(VisitorStateParser)
            .replay()
            .autoConnect(0)
    }

    fun visitorSingle(): Single<VisitorAuth> = renewableVisitor.visitorWithinTimeout

    @Synchronized
    override fun authenticate(jwtToken: String, visitorId: String?, authCallback: RequestCallback<Void?>) {
        // Blank includes empty and whitespace-only tokens; the callback gets INVALID_INPUT and no
        // stored state is touched.
        if (jwtToken.isBlank()) {
            val exception = GliaException("JWT token is not valid or empty",
                GliaException.Cause.INVALID_INPUT)
            Logger2.error(TAG, "JWT token is not valid or empty")
            CallGuard.notifyError(authCallback, exception)
            return
        }

        val authBehavior = renewableVisitor.visitorPreferences.behavior
        val checkResult = checkAuthenticationAllowed(authBehavior!!)

        if (checkResult != null) {
            CallGuard.notifyError(authCallback, checkResult)
            return
        }

        // Runs before the visitor is fetched so that stale authentication is cleared first.
        clearAuthIfNeeded(jwtToken, visitorId)

        CallGuard.runIfInitialized({
            subscribeVisitorAuthentication(authCallback, authBehavior)
        }, authCallback)
    }

    private fun subscribeVisitorAuthentication(authCallback: RequestCallback<Void?>, authBehavior: Authentication.Behavior) {
        // The result only arrives after visitorWithinTimeout emits or fails; keeping the
        // subscription in disposables lets reset or clearVisitor cancel it, after which this
        // callback is not invoked from here.
        val visitorSubscription = renewableVisitor.visitorWithinTimeout
            .subscribe(
                { visitor -> finishAuthentication(authCallback, authBehavior, visitor) },
                { exception -> CallGuard.notifyError(authCallback, exception) }
            )

        disposables.add(visitorSubscription)
    }

    private fun clearAuthIfNeeded(token: String?, visitorId: String?) {
        val visitorIdChanged = renewableVisitor.updateVisitorId(token)
        val visitorTokenChanged = renewableVisitor.updateVisitorToken(visitorId)
        // Stored authentication is dropped when there is no valid visitor or the visitor data changed
        val authenticationClearingRequired =
            visitorIdChanged and renewableVisitor.hasValidVisitor() or (!renewableVisitor.hasValidVisitor()) or visitorTokenChanged

        if (authenticationClearingRequired) {
            renewableVisitor.visitorPreferences.setVerifying(true)
            Glia.clearAuthentication()
        }
    }

    /**
     * Returns an error only for FORBIDDEN_DURING_ENGAGEMENT while an engagement is present; every
     * other behavior, or no engagement, yields null.
     */
    fun checkAuthenticationAllowed(authBehavior: Authentication.Behavior): GliaException? {
        if (isForbiddenBehavior(authBehavior) && Glia.getCurrentEngagement().isPresent()) {
            return GliaException("Authentication during ongoing engagement is not allowed",
                GliaException.Cause.AUTHENTICATION_ERROR)
        }

        return null
    }

    fun bearerTokenSingle(): Single<String> {
        return visitorSingle().map(BearerTokenExtractor)
    }

    fun getVisitorStateChanges(): Observable<JSONObject> {
        // Joins visitor_state:<visitorId> for the newest PubSubManager and relays its change
        // events, dropping the previous channel's subscription on each new manager.
        return pubSubObservable.switchMap { pubSubManager ->
            pubSubManager.joinChannel(visitorStateKey(pubSubManager.visitorId))
        }.switchMap(ChangeStreamMapper).share()
    }

    /**
     * Same rule as checkAuthenticationAllowed, with a message for invalidation.
     */
    private fun checkInvalidationAllowed(authBehavior: Authentication.Behavior): GliaException? {
        if (isForbiddenBehavior(authBehavior) && Glia.getCurrentEngagement().isPresent()) {
            return GliaException("Authentication invalidation during ongoing engagement is not allowed",
                GliaException.Cause.AUTHENTICATION_ERROR)
        }

        return null
    }

    private fun buildTopicsParams(
            visitorId: String,
            siteIds: List<String?>,
    ): Map<String, List<String>> {
        // For visitor v1 and sites a and b this gives topics site_visitor:v1:a and
        // site_visitor:v1:b; a null site id becomes the text null in the topic.
        val topics = siteIds.map { siteId -> "site_visitor:$visitorId:$siteId" }
        return mapOf("topics" to topics)
    }

    fun eventStream(visitorEvent: VisitorEvent): Observable<JSONObject> {
        // optString gives an empty string when event_type is absent, so such events match no
        // VisitorEvent; getJSONObject throws when the main key is missing, which errors this
        // chain.
        return visitorStream
            .filter { it.optString("event_type") == visitorEvent.eventId }
            .map { it.getJSONObject(visitorEvent.eventMainJsonObject) }
    }

    fun addVisitorCallback(visitorCallback: RequestCallback<VisitorInfo>) {
        renewableVisitor.fetchVisitor(visitorCallback)
    }

    fun updateVisitorInfo(
        request: VisitorInfoUpdateRequest?,
        consumer: Consumer<GliaException?>?,
    ) {
        // A null request also fails this check and throws, because null is not an instance of the
        // implementation class.
        if (request !is VisitorInfoUpdateRequestImpl) {
            throw GliaException("Please use `VisitorInfoUpdateRequest.Builder` to create `VisitorInfoUpdateRequest` instance",
                    GliaException.Cause.INVALID_INPUT)
        }
        renewableVisitor.updateVisitorInfo(consumer, request)
    }

    @Synchronized
    override fun deauthenticate(authCallback: RequestCallback<Void?>) {
        // Already unauthenticated counts as success, with no engagement check.
        if (!renewableVisitor.hasValidVisitor()) {
            CallGuard.notifySuccess(authCallback, null)
            return
        }

        val authBehavior = renewableVisitor.visitorPreferences.behavior
        val authBehaviorAcceptanceException = checkInvalidationAllowed(authBehavior!!)

        if (authBehaviorAcceptanceException != null) {
            CallGuard.notifyError(authCallback, authBehaviorAcceptanceException)
            return
        }

        // With this behavior the current engagement is ended before authentication is cleared.
        if (authBehavior == Authentication.Behavior.ALLOWED_DURING_ENGAGEMENT) {
            Glia.getCurrentEngagement().ifPresent(EngagementEndUnauthenticator)
        }

        // The stored values are read before updateVisitorId(null) clears state, so they can be
        // used to authenticate again if invalidation is refused later.
        val authenticationClearData = clearAndSnapshotState()
        val currentToken = authenticationClearData.first
        val updateToken = authenticationClearData.second

        CallGuard.runIfInitialized({
            reauthenticateVisitor(authCallback, authBehavior, currentToken, updateToken)
        }, authCallback)
    }

    private fun clearAndSnapshotState(): Pair<String, String?> {
        val visitorId = renewableVisitor.visitorPreferences.authToken
        val visitorToken = renewableVisitor.visitorPreferences.authCode

        renewableVisitor.updateVisitorId(null)

        if (renewableVisitor.hasValidVisitor()) {
            // Marks the visitor as verifying before clearing authentication.
            renewableVisitor.visitorPreferences.setVerifying(true)
            Glia.clearAuthentication()
        }

        return Pair(visitorId, visitorToken)
    }

    private fun reauthenticateVisitor(
        authCallback: RequestCallback<Void?>,
        authBehavior: Authentication.Behavior?,
        currentToken: String,
        updateToken: String?
    ) {
        // The emitted visitor is not used; its arrival only triggers the second check.
        val onNext = io.reactivex.rxjava3.functions.Consumer<VisitorAuth> { visitorAuth ->
            authenticateAfterCheck(authCallback, authBehavior!!, currentToken, updateToken)
        }
        val onError = io.reactivex.rxjava3.functions.Consumer<Throwable> { ex ->
            CallGuard.notifyError(authCallback, ex)
        }
        val visitorSubscription = renewableVisitor.visitorWithinTimeout.subscribe(onNext, onError)

        disposables.add(visitorSubscription)
    }

    private fun authenticateAfterCheck(
            authCallback: RequestCallback<Void?>,
            authBehavior: Authentication.Behavior,
            currentToken: String,
            updateToken: String?,
    ) {
        // Checked again because an engagement may have started while waiting for the visitor.
        val authBehaviorAcceptanceException = checkInvalidationAllowed(authBehavior)

        if (authBehaviorAcceptanceException != null) {
            // Invalidation is not allowed any more: authenticate again with the previous token
            authenticate(currentToken, updateToken) { _: Void?, error: GliaException? ->
                CallGuard.notifyError(authCallback, authBehaviorAcceptanceException)
            }
        } else {
            CallGuard.notifySuccess(authCallback, null)
        }
    }

    fun clearVisitor() {
        // Like reset, but calls resetState on the wrapped manager instead of clearVisitorData.
        disposables.clear()
        renewableVisitor.resetState()
    }

    fun getRenewableVisitorStream(): Observable<VisitorAuth> {
        return renewableVisitor.visitor
    }

    @Synchronized
    override fun isAuthenticated(): Boolean {
        return renewableVisitor.hasValidVisitor()
    }

    override fun refresh(jwtToken: String, visitorId: String?, authCallback: RequestCallback<Void?>) {
        // Unlike authenticate, this path runs no blank-token or behavior check before delegating.
        if (!isAuthenticated()) {
            CallGuard.notifyError(authCallback, GliaException("Visitor is not authenticated",
                GliaException.Cause.AUTHENTICATION_ERROR))

            return
        }

        renewableVisitor.authenticate(jwtToken, visitorId, authCallback)
    }

    override fun setBehavior(behavior: Authentication.Behavior) {
        renewableVisitor.setBehavior(behavior)
    }

    /**
     * A null list is ignored and an empty list leads to no topics; a null element makes the !!
     * throw before anything is emitted.
     */
    fun setSiteIds(siteIds: List<IdWrapper?>?) {
        if (siteIds != null) {
            val siteIdsStrings = siteIds.map { x -> x!!.id }
            siteIdsSubject.onNext(siteIdsStrings)
        }
    }

    fun finishAuthentication(authCallback: RequestCallback<Void?>, authBehavior: Authentication.Behavior, visitor: VisitorAuth) {
        // If an engagement now forbids the new authentication, it is undone with deauthenticate
        // and the caller gets the refusal, whatever deauthenticate reports.
        val authBehaviorAcceptanceException = checkAuthenticationAllowed(authBehavior)
        if (authBehaviorAcceptanceException != null) {
            deauthenticate { success: Void?, error: GliaException? ->
                CallGuard.notifyError(authCallback, authBehaviorAcceptanceException)
            }
            return
        }
        // Success requires the fetched visitor to be authenticated externally; any other visitor
        // is reported as an authentication error.
        if (!visitor.isAuthenticatedExternally) {
            CallGuard.notifyError(
                    authCallback,
                    GliaException("Failed to authenticate the visitor",
                            GliaException.Cause.AUTHENTICATION_ERROR)
            )
        } else {
            CallGuard.notifySuccess(authCallback, null)
        }
    }

    /**
     * eventId is compared with a message's event_type, and eventMainJsonObject names the nested
     * object that eventStream passes on.
     */
    enum class VisitorEvent (
        val eventId: String,
        val eventMainJsonObject: String,
    ) {
        QUEUED_MESSAGE_CREATED("queued_message.created", "message"),
        SYSTEM_MESSAGE("engagement.chat.system_message", "message"),
        CHAT_MESSAGE("engagement.chat.message", "message"),
        OPERATOR_TYPING("engagement.chat.typing_indicator.operator", "typing_indicator"),
        FILE_SCAN_RESULT("engagement.files.security_scan_result", "security_scan_result");
    }

    /**
     * Pairs each PubSubManager with the site ids current when it was emitted.
     */
    private object PubSubSiteIdsPairer : BiFunction<PubSubManager, List<String?>, Pair<PubSubManager, List<String?>>> {
        override fun apply(pubSub: PubSubManager, siteIds: List<String?>): Pair<PubSubManager, List<String?>> {
            return Pair(pubSub, siteIds)
        }
    }

    /**
     * Subscribes to message events on the site_visitor channel client.
     */
    private object EngagementMessageStreamMapper : Function<RealtimeClient, Observable<JSONObject>> {
        override fun apply(realtimeClient: RealtimeClient): Observable<JSONObject> {
            return realtimeClient.subscribe("message", true)
        }
    }

    private object ChangeStreamMapper : Function<RealtimeClient, Observable<JSONObject>> {
        override fun apply(realtimeClient: RealtimeClient): Observable<JSONObject> {
            return realtimeClient.subscribe("change", true)
        }
    }

    /**
     * Joins the visitor_volatile channel for the manager's visitor id.
     */
    private object VisitorVolatileMapper : Function<PubSubManager, Observable<RealtimeClient>> {
        override fun apply(pubSubManager: PubSubManager): Observable<RealtimeClient> {
            return pubSubManager.joinChannel("visitor_volatile:" + pubSubManager.visitorId)
        }
    }

    private object VisitorMessageStreamMapper : Function<RealtimeClient, Observable<JSONObject>> {
        override fun apply(realtimeClient: RealtimeClient): Observable<JSONObject> {
            return realtimeClient.subscribe("message", true)
        }
    }

    /**
     * Keeps only media upgrade request events from the volatile stream.
     */
    private object MediaUpgradeRequestFilter : Predicate<JSONObject> {
        override fun test(chatMessage: JSONObject): Boolean {
            return "engagement.media_upgrade_request" == chatMessage.optString("event_type")
        }
    }

    private object MediaUpgradeRequestExtractor : Function<JSONObject, JSONObject> {
        override fun apply(jsonObject: JSONObject): JSONObject {
            return jsonObject.getJSONObject("media_upgrade_request")
        }
    }
    private object ChatMessageJsonParser : Function<JSONObject, MediaUpgradeOfferPayload> {
        override fun apply(jsonObject: JSONObject): MediaUpgradeOfferPayload {
            // Parses through a JSON string round trip into the payload class.
            return ApiClientFactory.fromJsonString(jsonObject.toString(), MediaUpgradeOfferPayload::class.java)
        }
    }

    private object VisitorParticipantFilter : Predicate<MediaUpgradeOfferPayload> {
        override fun test(chatMessage: MediaUpgradeOfferPayload): Boolean {
            // Drops offers whose target is not the visitor.
            return chatMessage.target() == Chat.Participant.VISITOR
        }
    }

    private object VisitorStateParser : Function<JSONObject, FileScanResponse> {
        override fun apply(jsonObject: JSONObject): FileScanResponse {
            return ApiClientFactory.fromJson(jsonObject, FileScanResponse::class.java)
        }
    }

    private object BearerTokenExtractor : Function<VisitorAuth, String> {
        override fun apply(visitorAuth: VisitorAuth): String {
            return visitorAuth.bearerToken
        }
    }

    /**
     * Passed to Optional.ifPresent, so it runs only when an engagement exists.
     */
    private val EngagementEndUnauthenticator: (Engagement) -> Unit = { engagement ->
        Logger2.debug(TAG, "Unauthenticating visitor during ongoing engagement")
        // The result of ending the engagement is ignored
        engagement.end { }
    }

    private fun visitorStateKey(visitorId: String): String {
        return "visitor_state:$visitorId"
    }

    fun filterEngagementEvents(
            visitorVolatileObservable: Observable<JSONObject>,
            engagementId: String
    ): Observable<MediaUpgradeOfferPayload> {
        // For engagement e1, a message of type engagement.media_upgrade_request whose nested
        // engagement_id is e1 and whose target is VISITOR passes all steps. A missing
        // engagement_id makes getString throw, which errors the returned stream.
        return visitorVolatileObservable
                .filter(MediaUpgradeRequestFilter)
                .map(MediaUpgradeRequestExtractor)
                .filter { jsonObject ->
                    engagementId == jsonObject.getString("engagement_id")
                }
                .map(ChatMessageJsonParser)
                .filter(VisitorParticipantFilter)
    }

    fun isForbiddenBehavior(behavior: Authentication.Behavior): Boolean {
        // Only FORBIDDEN_DURING_ENGAGEMENT counts; ALLOWED_DURING_ENGAGEMENT and other values
        // return false.
        return behavior == Authentication.Behavior.FORBIDDEN_DURING_ENGAGEMENT
    }
}
