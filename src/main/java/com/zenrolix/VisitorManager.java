/*
 * Keeps one shared, cached stream of authenticated visitors and renews the visitor's session when
 * the stored expiry is reached, when the network state changes, when the app returns to the
 * foreground, or when the stored session state is reset. Each trigger waits for a network state,
 * and when connected, the token stream drives one of three paths: reuse of the stored session, a
 * token renewal, or creation of a new visitor, with results saved through VisitorAuthManager.
 * After each renewal, the stored expiry time schedules the next one. fetchVisitor and
 * updateVisitorInfo take the first visitor from that stream within ten seconds and call the chat
 * API with its access token and ID. authenticate stores credentials, renews, and pushes the result
 * into the same stream.
 */
package com.zenrolix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.Glia;
import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.RequestCallback;
import com.zenrolix.androidsdk.visitor.Authentication;
import com.zenrolix.androidsdk.visitor.VisitorInfo;

import java.util.Date;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiPredicate;
import io.reactivex.rxjava3.observables.ConnectableObservable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import androidx.core.util.Pair;

public class VisitorManager {

    private static final String TAG = "Glia:" + VisitorManager.class.getSimpleName();

    private final SdkEnvironment visitorStorage;
    private final ChatApiRepository visitorApi;
    private final SiteTokenManager siteTokenSource;
    private final FcmPushNotifications tokenSource;
    private final VisitorAuthManager visitorPreferences;
    private final Scheduler scheduler;

    /**
     * Built once by createVisitorStream on the first getVisitor call and reused afterwards, and
     * only read or written inside the synchronized getVisitor.
     */
    private Observable<VisitorAuth> cachedVisitor;
    /**
     * Visitors pushed here by completeWithVisitor after authenticate are merged in after the
     * renewal path, so they reach subscribers without any renewal trigger.
     */
    private final io.reactivex.rxjava3.subjects.PublishSubject<VisitorAuth> visitorSubject = io.reactivex.rxjava3.subjects.PublishSubject.create();
    /**
     * Carries the delay in milliseconds until the stored expiry, and each new value replaces any
     * pending timer because of the switchMap in createVisitorStream.
     */
    private final io.reactivex.rxjava3.subjects.Subject<Long> renewalDelaySubject = io.reactivex.rxjava3.subjects.PublishSubject.create();
    /**
     * Holds the subscription returned by connecting the replayed stream, which starts all triggers
     * as soon as the stream is built.
     */
    private Disposable connection;
    /**
     * Set true each time startVisitorFlow runs and false only when the backend returns an
     * unauthenticated visitor during authentication. isSameVisitor reads it on whichever thread
     * delivers stream items.
     */
    private volatile boolean authenticating;

    public VisitorManager(@NonNull final BaseUrlProvider baseUrlProvider,
                          @NonNull final ApiClientFactory serviceLocator,
                          @NonNull final SdkEnvironment visitorStorage,
                          @NonNull final SiteTokenManager siteTokenSource,
                          @NonNull final FcmPushNotifications tokenSource,
                          @NonNull final VisitorAuthManager visitorManager
    ) {
        this(visitorStorage,
                new ChatApiRepository(baseUrlProvider, serviceLocator),
                siteTokenSource,
                Schedulers.computation(),
                tokenSource,
                visitorManager
        );
    }

    public VisitorManager(@NonNull final SdkEnvironment visitorStorage,
                          @NonNull final ChatApiRepository visitorApi,
                          @NonNull final SiteTokenManager siteTokenSource,
                          @NonNull final Scheduler scheduler,
                          @NonNull final FcmPushNotifications tokenSource,
                          @NonNull final VisitorAuthManager visitorManager
    ) {
        this.visitorStorage = visitorStorage;
        this.visitorApi = visitorApi;
        this.siteTokenSource = siteTokenSource;
        this.scheduler = scheduler;
        this.tokenSource = tokenSource;
        this.visitorPreferences = visitorManager;
    }

    /**
     * Waits for a visitor (at most ten seconds, see getVisitorWithinTimeout), then fetches its
     * info with that visitor's access token and ID. A timeout or an API error goes to the
     * callback's error path instead.
     */
    void fetchVisitor(final RequestCallback<VisitorInfo> callback) {
        getVisitorWithinTimeout()
                .flatMap(this::fetchWithVisitor)
                .subscribe(
                        visitorInfo -> completeCallback(callback, visitorInfo),
                        throwable -> failCallback(callback, throwable)
                );
    }

    private static void completeCallback(
            final RequestCallback<VisitorInfo> callback,
            final VisitorInfoImpl visitorInfo
    ) {
        CallGuard.notifySuccess(callback, visitorInfo);
    }

    private static void failCallback(
            final RequestCallback<VisitorInfo> callback,
            final Throwable throwable
    ) {
        CallGuard.notifyError(callback, throwable);
    }

    void updateVisitorInfo(
            final Consumer<GliaException> completion,
            final VisitorInfoUpdateRequestImpl updateRequest
    ) {
        // Same wait as fetchVisitor, then sends the update. Completion is notified empty on
        // success and with the failure otherwise.
        getVisitorWithinTimeout()
                .flatMapCompletable(visitorAuth -> sendVisitorInfoUpdate(updateRequest, visitorAuth))
                .subscribe(
                        () -> completeConsumer(completion),
                        throwable -> failConsumer(completion, throwable)
                );
    }

    private static void completeConsumer(final Consumer<GliaException> completion) {
        CallGuard.notifyEmpty(completion);
    }

    private static void failConsumer(final Consumer<GliaException> callback, final Throwable throwable) {
        CallGuard.notifyError(callback, throwable);
    }

    private SingleSource<VisitorInfoImpl> fetchWithVisitor(final VisitorAuth visitorAuth) {
        return visitorApi.fetchVisitorInfo(visitorAuth.getAccessToken(), visitorAuth.getId());
    }

    private CompletableSource sendVisitorInfoUpdate(final VisitorInfoUpdateRequestImpl updateRequest, final VisitorAuth visitorAuth) {
        return visitorApi.updateVisitorInfo(visitorAuth.getAccessToken(), visitorAuth.getId(), updateRequest);
    }

    private Single<VisitorAuth> fetchVisitorWithTokens(
            final String visitorId,
            final String preferenceAuth,
            final String authToken,
            final String authCode,
            final String activeId
    ) {
        // On success, the session is saved with the preferenceAuth argument as the second
        // saveSession value and then logged. On error it is logged, and an INVALID_INPUT failure
        // resets stored preferences (see logRenewalError). The error still reaches the subscriber.
        return visitorApi.renewVisitorToken(visitorId, preferenceAuth, authToken, authCode, activeId)
                .doOnSuccess(visitorAuth -> saveVisitor(preferenceAuth, visitorAuth))
                .doOnSuccess(visitorAuth -> logTokenRenewed(visitorId, visitorAuth))
                .doOnError(throwable -> logRenewalError(visitorId, throwable));
    }

    private void saveVisitor(String visitorId, VisitorAuth visitorAuth) {
        visitorPreferences.saveSession(visitorAuth, visitorId);
    }

    /**
     * Synchronized so concurrent first callers share one stream instead of each connecting its
     * own. Later calls return the same replayed stream, so a new subscriber gets the latest
     * visitor at once.
     */
    public synchronized Observable<VisitorAuth> getVisitor() {
        if (cachedVisitor == null) {
            cachedVisitor = createVisitorStream();
        }
        return cachedVisitor;
    }

    /**
     * Fetches the site token, logs any errors, and continues the chain.
     */
    Single<Optional<String>> fetchSiteTokenOptional() {
        // An empty or null access token maps to Optional.empty. Any error from the token source is
        // logged and replaced by Optional.empty, so visitor creation goes on without a site token
        // instead of failing.
        return siteTokenSource.getToken()
                .doOnSubscribe(VisitorManager::onEngagementEvent)
                .map(VisitorManager::extractSiteToken)
                .doOnError(VisitorManager::logSiteTokenError)
                .onErrorReturnItem(Optional.empty());
    }

    public Single<VisitorAuth> getVisitorWithinTimeout() {
        // Only the first visitor counts. If none arrives within 10000 ms, the fallback observable
        // takes over and singleOrError surfaces the NETWORK_TIMEOUT GliaException.
        return getVisitor()
                .take(1L)
                .timeout(
                        10000L,
                        TimeUnit.MILLISECONDS,
                        Observable.error(new GliaException("Failed to fetch visitor within timeout", GliaException.Cause.NETWORK_TIMEOUT))
                )
                .singleOrError();
    }

    private Observable createVisitorStream() {
        // Four triggers are merged into NetworkState events, and the switchMap into renewIfNeeded
        // lets a newer trigger cancel a renewal still in flight. The first network state emission
        // is logged but skipped. The other triggers each read one current network state with
        // take(1). replay(1) keeps the latest visitor for late subscribers.
        final ConnectableObservable<VisitorAuth> visitorStream = Observable.merge(
                        // Triggered when the stored expiration time is reached
                        renewalDelaySubject
                                .switchMap(this::createRenewalTimer)
                                .switchMap(this::takeOneVisitor)
                                .doOnNext(VisitorManager::logExpiryRenewal),

                        // Triggered when network state changes
                        visitorStorage.getNetworkStateStream()
                                .doOnNext(VisitorManager::logNetworkRenewal)
                                .skip(1L),

                        // Triggered when app is brought from background to foreground
                        visitorStorage.getLifecycleStateStream()
                                .filter(VisitorManager::isInForeground)
                                .switchMap(this::waitForAppState)
                                .doOnNext(VisitorManager::logForegroundRenewal),

                        // Triggered when user session state is reset
                        visitorStorage.getStateSubject()
                                .switchMap(this::waitForVisitorChange)
                                .doOnNext(VisitorManager::logSessionClearRenewal)
                )
                .switchMap(this::renewIfNeeded)
                .doAfterNext(this::scheduleRenewal)
                .mergeWith(visitorSubject)
                .distinctUntilChanged(sameVisitorPredicate())
                .replay(1);

        // Connecting here makes the stream hot before anyone subscribes, so triggers and renewal
        // timers run whether or not there are subscribers. emitVisitor then filters per
        // subscriber.
        connection = visitorStream.connect();
        return visitorStream.switchMap(this::emitVisitor);
    }

    // Called when a new visitor (session) is provided
    private void scheduleRenewal(
            final VisitorAuth visitorAuth
    ) {
        // No timer is scheduled while an engagement is in progress, so the expiry trigger stays
        // idle until another trigger causes a renewal.
        if (visitorPreferences.isEngagementInProgress()) {
            return;
        }
        final Date date = visitorPreferences.getExpiresAt().orElse(new Date());
        // Example: an expiry 90 s ahead gives 90000 ms, while an expiry 5 s past gives -5000,
        // which is clamped to 0. A missing expiry uses the current time, so renewal fires almost
        // at once on the scheduler.
        final long delay = Math.max(date.getTime() - System.currentTimeMillis(), 0L);
        date.toString();
        renewalDelaySubject.onNext(delay);
    }

    private Observable<VisitorAuth> renewIfNeeded(final NetworkMonitor.NetworkState networkState) {
        // A disconnected state yields no visitor, leaving subscribers with the last replayed
        // value. When connected, failures are retried as retryWithBackoff decides.
        if (networkState.isConnected()) {
            return observeVisitorToken()
                    .retryWhen(this::retryWithBackoff);
        }
        return Observable.empty();
    }

    private ObservableSource<VisitorAuth> emitVisitor(final VisitorAuth it) {
        // While the verifying flag is set, visitors from the replayed stream are withheld. The
        // switchMap in createVisitorStream checks the flag again for each new value.
        if (visitorPreferences.isVerifying()) {
            return Observable.empty();
        }
        return Observable.just(it);
    }

    Observable<VisitorAuth> observeVisitorToken() {
        // Every emission of the push token stream starts a new visitor flow, and switchMapSingle
        // drops the result of a flow still running.
        return tokenSource.getTokenStream()
                .switchMapSingle(this::startVisitorFlow);
    }

    private boolean isAuthenticatedInEngagement() {
        return bothTrue(
                visitorPreferences.isVerifying(),
                Glia.getCurrentEngagement().isPresent()
        );
    }

    boolean bothTrue(boolean first, boolean second) {
        return first && second;
    }

    private SingleSource<VisitorAuth> startVisitorFlow(final Optional<String> externalId) {
        // Marking authentication as in progress changes how isSameVisitor treats later consecutive
        // emissions.
        authenticating = true;
        final String token = externalId.orElse(null);
        final String preferenceAuth = visitorPreferences.getPreferenceAuth().orElse(null);
        // With a stored session, resolveVisitor reuses or renews the visitor. Without one, the
        // site token is fetched first and a new visitor is created.
        if (visitorPreferences.hasSession()) {
            Logger2.d(TAG, "Visitor token exists, retuning existing visitor");
            return resolveVisitor(
                    token,
                    visitorPreferences.getAuthToken(),
                    visitorPreferences.getAuthCode(),
                    preferenceAuth
            );
        } else {
            Logger2.d(TAG, "Visitor token does not exist, creating new visitor");
            return fetchSiteTokenOptional()
                    .flatMap(it -> createVisitorForSite(token, preferenceAuth, it));
        }
    }

    private Single<VisitorAuth> resolveVisitor(
            String token,
            String authToken,
            String authCode,
            String preferenceAuth
    ) {
        final Optional<Date> secret = visitorPreferences.getExpiresAt();
        // The variable named secret holds the stored expiry date. A new visitor is created when no
        // expiry is stored, or when no engagement is in progress and the stored secret is null.
        if (!secret.isPresent() || (!visitorPreferences.isEngagementInProgress() && visitorPreferences.getSecret() == null)) {
            return fetchSiteTokenOptional().flatMap(it -> createVisitorWithSite(token, authToken, preferenceAuth, it));
        } else {
            boolean notExpired = new Date().before(secret.get());
            boolean notChanged = !isVisitorIdChanged(token);
            // Reuse needs both a future expiry and an unchanged push token. For example, an expiry
            // one minute ahead with the same token returns the stored visitor with no network call
            // and clears the verifying flag.
            if (notExpired && notChanged) {
                final VisitorAuth visitor = new VisitorAuth(
                        visitorPreferences.getVisitorId().get(),
                        visitorPreferences.getAccessToken().get(),
                        visitorPreferences.isEngagementInProgress()
                );
                visitorPreferences.setVerifying(false);
                return Single.just(visitor);
            } else {
                // An expired session, or a token that differs from the stored FCM token, is
                // renewed with the stored visitor ID and secret, and the current token goes in the
                // position named preferenceAuth.
                return fetchVisitorWithTokens(
                        visitorPreferences.getVisitorId().orElse(null),
                        token,
                        authToken,
                        authCode,
                        visitorPreferences.getSecret()
                );
            }
        }
    }

    /**
     * Used when a session exists but lacks an expiry or a secret. It passes the auth token given
     * by resolveVisitor, whereas createVisitorForSite reads the stored one itself.
     */
    private SingleSource<VisitorAuth> createVisitorWithSite(String token, String authToken, String preferenceAuth, Optional<String> managerToken) {
        return createAuthenticatedVisitorWithTokens(
                token,
                managerToken.orElse(null),
                authToken,
                visitorPreferences.getAuthCode(),
                preferenceAuth
        );
    }

    private SingleSource<VisitorAuth> createVisitorForSite(String token, String newToken, Optional<String> managerToken) {
        return createAuthenticatedVisitorWithTokens(
                token,
                managerToken.orElse(null),
                visitorPreferences.getAuthToken(),
                visitorPreferences.getAuthCode(),
                newToken
        );
    }

    // Nothing to do on subscription
    private static void onEngagementEvent(final Disposable disposable) {
    }

    private static Optional<String> extractSiteToken(final SiteToken siteTokenResult) {
        final String token = siteTokenResult.getAccessToken();
        if (TextUtils.isEmpty(token)) {
            Logger2.d(TAG, "Site token is missing. Continue working without site token.");
            return Optional.empty();
        } else {
            return Optional.of(token);
        }
    }

    private void logRenewalError(final String visitorId, final Throwable throwable) {
        Logger2.w(TAG, "Failed to renew token for visitor with ID: '" + visitorId + "'");
        // Only INVALID_INPUT clears stored preferences. Other failures keep them, so a later
        // trigger retries with the same data.
        if (throwable instanceof GliaException
                && ((GliaException) throwable).cause == GliaException.Cause.INVALID_INPUT) {
            visitorPreferences.reset();
        }
    }

    private boolean isVisitorIdChanged(String visitorId) {
        // Compares against the stored FCM token null-safely, so a null argument and a missing
        // stored token count as unchanged.
        return !Objects.equals(visitorId, visitorPreferences.getFcmToken().orElse(null));
    }

    private Single<VisitorAuth> createAuthenticatedVisitorWithTokens(
            String token,
            String newToken,
            String authToken,
            String authCode,
            String activeId
    ) {
        // activeId only reaches createVisitor when the verifying flag is set and an engagement
        // currently exists. Otherwise null is sent.
        if (isAuthenticatedInEngagement()) {
            Logger2.d(TAG, "Visitor creation (authentication) during engagement");
        } else {
            activeId = null;
        }
        return visitorApi.createVisitor(token, newToken, authToken, authCode, activeId)
                .flatMap(authVisitor -> handleAuthenticatedVisitor(token, authVisitor))
                .doOnSuccess(VisitorManager::logVisitorCreated)
                .doOnError(VisitorManager::logCreateError);
    }

    private SingleSource<VisitorAuth> handleAuthenticatedVisitor(final String newToken, final VisitorAuth visitor) {
        // Rejection means auth credentials were stored but the backend returned a visitor that is
        // not authenticated externally. The stored token and code are cleared, the new visitor is
        // not saved, and a visitor built from the previously stored ID and access token is
        // returned instead.
        boolean rejected = visitorPreferences.getAuthToken() != null && !visitor.isAuthenticatedExternally();
        if (rejected) {
            Logger2.d(TAG, "Backend returned unauthenticated visitor during authentication");
            authenticating = false;
            visitorPreferences.setAuthToken(null);
            visitorPreferences.setAuthCode(null);
            final VisitorAuth unauthenticatedVisitor = new VisitorAuth(
                    visitorPreferences.getVisitorId().get(),
                    visitorPreferences.getAccessToken().get(),
                    visitorPreferences.isEngagementInProgress()
            );
            visitorPreferences.setVerifying(false);
            return Single.just(unauthenticatedVisitor);
        } else {
            // An accepted visitor is saved together with the push token passed in as newToken.
            saveVisitor(newToken, visitor);
            return Single.just(visitor);
        }
    }

    public void authenticate(
            final String visitorId,
            final String visitorToken,
            final RequestCallback<Void> callback
    ) {
        // The stored session is expired before the new credentials are stored. visitorId goes
        // through setAuthToken and visitorToken through setAuthCode, and createVisitorFromOptional
        // reads both back for the renewal.
        visitorPreferences.expireSession();
        updateVisitorId(visitorId);
        updateVisitorToken(visitorToken);
        // Only the first value the token stream emits runs the renewal and the callback.
        tokenSource.getTokenStream()
                .take(1L)
                .flatMap(this::createVisitorFromOptional)
                .subscribe(
                        visitorAuth -> completeWithVisitor(callback, visitorAuth),
                        throwable -> handleRenewalFailure(callback, throwable)
                );
    }

    private void completeWithVisitor(
            final RequestCallback<Void> callback,
            final VisitorAuth visitorAuth
    ) {
        // Pushing into visitorSubject feeds the cached stream directly, so getVisitor subscribers
        // can see the authenticated visitor before the callback is notified.
        visitorSubject.onNext(visitorAuth);
        CallGuard.notifySuccess(callback, null);
    }

    private static void handleRenewalFailure(
            final RequestCallback<Void> callback,
            final Throwable throwable
    ) {
        // A failed renewal clears authentication through Glia before the error is logged and
        // reported to the callback.
        Glia.clearAuthentication();
        Logger2.w(TAG, "Failed to renew authenticated visitor: " + throwable.getMessage());
        CallGuard.notifyError(callback, throwable);
    }

    private ObservableSource<VisitorAuth> createVisitorFromOptional(
            final @NonNull Optional<String> optional
    ) {
        return fetchVisitorWithTokens(
                visitorPreferences.getVisitorId().orElse(null),
                optional.orElse(null),
                visitorPreferences.getAuthToken(),
                visitorPreferences.getAuthCode(),
                visitorPreferences.getSecret()
        ).toObservable();
    }

    protected VisitorAuthManager getVisitorPreferences() {
        return visitorPreferences;
    }

    public boolean updateVisitorId(String visitorId) {
        boolean changed = false;
        // Returns true only when the value differs, compared null-safely. Storing the same ID
        // twice writes nothing and returns false.
        if (!Objects.equals(visitorPreferences.getAuthToken(), visitorId)) {
            visitorPreferences.setAuthToken(visitorId);
            changed = true;
        }
        return changed;
    }

    public boolean updateVisitorToken(String token) {
        boolean changed = false;
        if (!Objects.equals(visitorPreferences.getAuthCode(), token)) {
            visitorPreferences.setAuthCode(token);
            changed = true;
        }
        return changed;
    }

    public void resetState() {
        visitorPreferences.clearSession();
    }

    public boolean hasValidVisitor() {
        return visitorPreferences.isEngagementInProgress();
    }

    public void clearVisitorData() {
        visitorPreferences.reset();
    }

    public static void clearPreferences(Context context) {
        // Clears every key in the preferences file of this name, not only visitor data. apply
        // writes to disk asynchronously.
        SharedPreferences preferences = context.getSharedPreferences("com.zenrolix.androidsdk.preferences", Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

    private ObservableSource<NetworkMonitor.NetworkState> takeOneVisitor(Long it) {
        // The expiry timer's value is ignored. One current network state is read so renewIfNeeded
        // can decide by connectivity.
        return visitorStorage.getNetworkStateStream().take(1L);
    }

    private ObservableSource<Long> createRenewalTimer(Long it) {
        // The timer runs on the injected scheduler, which is the computation scheduler when the
        // first constructor is used.
        return Observable.timer(it, TimeUnit.MILLISECONDS, scheduler);
    }

    private static boolean isInForeground(AppLifecycleTracker.AppState it) {
        return it.equals(AppLifecycleTracker.AppState.IN_FOREGROUND);
    }

    private ObservableSource<NetworkMonitor.NetworkState> waitForAppState(AppLifecycleTracker.AppState ignored) {
        return visitorStorage.getNetworkStateStream().take(1L);
    }

    private static void logExpiryRenewal(NetworkMonitor.NetworkState it) {
        Logger2.d(TAG, "Renewal attempt after expiration time triggered");
    }

    private static void logNetworkRenewal(NetworkMonitor.NetworkState it) {
        Logger2.d(TAG, "Renewal attempt after network state change triggered");
    }

    private static void logForegroundRenewal(NetworkMonitor.NetworkState it) {
        Logger2.d(TAG, "Renewal attempt after app was brought to foreground triggered");
    }

    private ObservableSource<NetworkMonitor.NetworkState> waitForVisitorChange(Object ignored) {
        return visitorStorage.getNetworkStateStream().take(1L);
    }

    private static void logSessionClearRenewal(NetworkMonitor.NetworkState it) {
        Logger2.d(TAG, "Renewal attempt due to session clear request triggered");
    }

    private static void logSiteTokenError(Throwable it) {
        Logger2.w(TAG, "Failed to get site token: " + it.getMessage());
    }

    private static void logTokenRenewed(String visitorId, VisitorAuth visitorAuth) {
        Logger2.d(TAG, "Renewed token for visitor with ID: '" + visitorId + "'");
    }

    private static void logVisitorCreated(VisitorAuth it) {
        Logger2.d(TAG, "New visitor created with ID " + it.getId() + " authenticated:" + it.isAuthenticatedExternally());
    }

    private static void logCreateError(Throwable it) {
        Logger2.w(TAG, "Failed to create visitor, reason: " + it.getMessage());
    }

    private BiPredicate<VisitorAuth, VisitorAuth> sameVisitorPredicate() {
        return this::isSameVisitor;
    }

    private boolean isSameVisitor(VisitorAuth a, VisitorAuth b) {
        // The later of two consecutive visitors is dropped only when their access tokens match and
        // authenticating is true. Otherwise every emission passes, even one with an equal token.
        boolean result = a.getAccessToken().equals(b.getAccessToken());
        if (result && authenticating) {
            return true;
        }
        return false;
    }

    private Observable retryWithBackoff(final Observable<Throwable> attempts) {
        // The scan seed pair (0, null) is emitted first and filtered out because it carries no
        // error. The nth failure becomes the pair (n, error).
        return attempts.scan(
                        Pair.create(0, null),
                        this::accumulateRetry
                )
                .filter(VisitorManager::hasRetryError)
                .switchMap(this::retryVisitorToken);
    }

    private Pair accumulateRetry(final Pair listenerEntry, final Object error) {
        int attemptCount = (int) listenerEntry.first;
        return Pair.create(attemptCount + 1, error);
    }

    private static boolean hasRetryError(final Pair listenerEntry) {
        return listenerEntry.second != null;
    }

    private ObservableSource retryVisitorToken(final Pair listenerEntry) {
        Integer attemptCount = (Integer) listenerEntry.first;
        Throwable throwable = (Throwable) listenerEntry.second;
        // Example: failures one to three retry after the ExponentialBackoff.DEFAULT delay for
        // counts 1, 2 and 3. The fourth failure has count 4, which is above 3, and ends the stream
        // with the error from GliaException.from. An AUTHENTICATION_ERROR ends it at once,
        // whatever the count.
        if (isAuthenticationError(throwable) || (attemptCount != null && attemptCount > 3)) {
            Logger2.w(TAG, "Failed to fetch visitor token, reason: authentication error. Aborting.");
            return Observable.error(GliaException.from(throwable));
        }
        Logger2.w(TAG, "Failed to fetch visitor token, reason: " + throwable.getMessage() + ". Retrying.");
        // The first tick of the interval makes retryWhen resubscribe to observeVisitorToken.
        return Observable.interval(ExponentialBackoff.DEFAULT.nextDelay(attemptCount), TimeUnit.MILLISECONDS, scheduler);
    }

    private boolean isAuthenticationError(Throwable throwable) {
        return throwable instanceof GliaException
                && ((GliaException) throwable).cause.equals(GliaException.Cause.AUTHENTICATION_ERROR);
    }

    public void setBehavior(final Authentication.Behavior behavior) {
        visitorPreferences.setBehavior(behavior);
    }
}
