/*
 * Queues non-debug log entries and reportable errors in a bounded sorted list, and uploads them as
 * JSON batches while the device is connected. The constructor starts two subscriptions. The first
 * flushes everything and closes the adapter once the lifecycle stream reports DESTROYED. The
 * second turns each network state into a tick every 3 seconds, drops entries older than a day,
 * takes up to 50 entries and posts them through JsonRequestSender, putting them back on failure.
 * The latest network state and the device, app and visitor details in appInfo become attributes of
 * each entry.
 */
package com.zenrolix;

import android.util.Log;

import com.zenrolix.androidsdk.GliaException;
import com.zenrolix.androidsdk.LogLevel;
import com.zenrolix.androidsdk.LoggingAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RemoteLogAdapter implements LoggingAdapter {
    private static final String TAG = "Glia:ClientLoggerAdapter";
    /**
     * Tick period while connected, also used for the fallback interval after the send stream
     * fails.
     */
    private static final int FLUSH_INTERVAL_IN_MS = 3000;
    private static final int CLIENT_LOG_MAX_QUEUE_SIZE = 500;
    /**
     * 1000*60*60*24 = 86,400,000 ms, well within int range; each tick removes entries older than
     * now minus this.
     */
    private static final int CLIENT_LOG_RETENTION_IN_MS = 1000 * 60 * 60 * 24; // 1 day
    /**
     * Batch cap per request: 120 queued entries leave as 50, 50 and 20 over three ticks, if
     * nothing new arrives and no send fails.
     */
    private static final int CLIENT_LOG_BATCH_MAX_SIZE = 50;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private final SortedBoundedList logQueue = new SortedBoundedList(CLIENT_LOG_MAX_QUEUE_SIZE);
    private final JsonRequestSender logApi;
    /**
     * Last state seen on networkStates; it is null until that stream first emits, and it is read
     * when an error entry is serialized.
     */
    private NetworkMonitor.NetworkState state;
    private final DeviceInfoHolder appInfo;
    private final Scheduler scheduler;

    public RemoteLogAdapter(BaseUrlProvider serverConfig,
                            ApiClientFactory serviceLocator,
                            Observable<NetworkMonitor.NetworkState> networkStates,
                            Observable<AppLifecycleTracker.AppState> lifecycle,
                            Observable<VisitorAuth> visitorIds,
                            Observable<Optional<Engagement2>> engagementIds
    ) {
        this(
                new JsonRequestSender(serverConfig, serviceLocator),
                networkStates,
                lifecycle,
                visitorIds,
                engagementIds,
                Schedulers.io(),
                new DeviceInfoHolder(serverConfig.getGliaConfig().getContext())
        );
    }

    public RemoteLogAdapter(JsonRequestSender logApi,
                            Observable<NetworkMonitor.NetworkState> networkStates,
                            Observable<AppLifecycleTracker.AppState> lifecycle,
                            Observable<VisitorAuth> visitorIds,
                            Observable<Optional<Engagement2>> engagementIds,
                            Scheduler scheduler,
                            DeviceInfoHolder appInfo
    ) {
        this.logApi = logApi;
        this.scheduler = scheduler;
        this.appInfo = appInfo;
        appInfo.observeIds(visitorIds, engagementIds);
        // Only DESTROYED passes the filter, and it triggers one final flush followed by close.
        this.subscriptions.add(
            lifecycle.filter(RemoteLogAdapter::isDestroyedState)
                    .subscribe(this::onLifecycleChanged, this::onSendFailure)
        );
        // switchMap drops the previous tick stream on each new network state, so a disconnect
        // stops ticks and a reconnect starts a fresh 3 s interval. If that stream errors,
        // onErrorResumeNext swaps in a plain interval that no longer follows network changes.
        // Ticks with an empty queue are filtered out. Other ticks purge stale entries, then take a
        // batch, and flatMapCompletable sends each batch without waiting for earlier ones.
        this.subscriptions.add(
            networkStates.doOnNext(this::updateState)
                    .switchMap(this::createSendStream)
                    .onErrorResumeNext(e -> retryAfterDelay(scheduler, e))
                    .doOnTerminate(this::close)
                    .doOnError(e -> e.printStackTrace())
                    .filter(this::hasPendingLogs)
                    .doOnNext(this::onSendTick)
                    .map(this::nextBatch)
                    .flatMapCompletable(this::sendTo)
                    .subscribe(RemoteLogAdapter::logStopped, this::onSendFailure)
        );
    }

    private static void logStopped() {
        Logger2.d(TAG, "Client logger reporting has stopped/finished!");
    }

    private void updateState(NetworkMonitor.NetworkState networkState) {
        state = networkState;
    }

    private void onLifecycleChanged(AppLifecycleTracker.AppState ignored) {
        flushAndClose();
    }

    private void onSendTick(Object ignored) {
        purgeOldLogs();
    }

    /**
     * Removes and returns up to 50 entries from the front of the queue's order, or fewer when the
     * queue is shorter.
     */
    private List<LogEntry> nextBatch(Object ignored) {
        return logQueue.takeFirst(CLIENT_LOG_BATCH_MAX_SIZE);
    }

    /**
     * The payload is built inside the Single, so a JSONException also counts as a failed send and
     * the entries are requeued. onErrorComplete keeps one failed batch from ending the whole send
     * pipeline.
     */
    private CompletableSource sendTo(List<LogEntry> entries) {
        Single<JSONObject> objectSingle = Single.just(entries).map(this::buildPayload);
        return objectSingle.flatMapCompletable(logApi::send)
                .doOnError(e -> requeueLogs(entries))
                .onErrorComplete();
    }

    private static boolean isDestroyedState(AppLifecycleTracker.AppState state) {
        return state == AppLifecycleTracker.AppState.DESTROYED;
    }

    private boolean hasPendingLogs(Object ignored) {
        return !logQueue.isEmpty();
    }

    /**
     * The disposed check lets close run more than once, for example from both the lifecycle path
     * and doOnTerminate. Clearing the queue discards any entries not yet taken.
     */
    public void close() {
        if (!subscriptions.isDisposed()) {
            subscriptions.dispose();
        }
        this.logQueue.clear();
    }

    private void requeueLogs(List<LogEntry> entries) {
        logQueue.addAll(entries);
    }

    private void purgeOldLogs() {
        // Builds a probe entry at now minus one day and removes the entries that sort below it;
        // for example, now = 100,000,000 ms gives a cutoff of 13,600,000.
        final LogEntry cutoff = LogEntry.fromTimestamp(
                System.currentTimeMillis() - CLIENT_LOG_RETENTION_IN_MS
        );
        this.logQueue.removeLessThan(cutoff);
    }

    private JSONObject buildPayload(List<LogEntry> entries) throws JSONException {
        final JSONArray logs = new JSONArray();

        for (LogEntry entry : entries) {
            logs.put(buildEntryJson(entry));
        }

        return new JSONObject().put("logs", logs);
    }

    private JSONObject pairJson(String key, String value) throws JSONException {
        return new JSONObject().put(key, value);
    }

    /**
     * The attributes array starts with the bare message string, followed by single-key objects.
     * ERROR entries get five extra device and network pairs ahead of the common ones.
     */
    private JSONObject buildEntryJson(LogEntry entry) throws JSONException {
        final JSONArray attrs = new JSONArray();
        attrs.put(entry.getMessage());

        // attributes reported only for errors
        if (entry.getLevel() == LogLevel.ERROR) {
            attrs.put(pairJson("network.connection", state.getCustomDescription()));
            attrs.put(pairJson("device.os_version", appInfo.getDevice().getApiLevel())); // TODO needs to be different than os API
            attrs.put(pairJson("device.abis", appInfo.getDevice().getSupportedAbis()));
            attrs.put(pairJson("client_app.version", appInfo.getClient().getAppVersion()));
            attrs.put(pairJson("client_app.debuggable", appInfo.getClient().isAppDebuggable()));
        }

        attrs.put(pairJson("device.os_api", appInfo.getDevice().getApiLevel()));
        attrs.put(pairJson("device.name", appInfo.getDevice().getDeviceName()));
        attrs.put(pairJson("client_app.widgets.version", appInfo.getClient().getGliaWidgetsSdkVersion()));
        attrs.put(pairJson("visitor_id", appInfo.getVolatileInfo().getVisitorIdValue()));
        attrs.put(pairJson("engagement_id", appInfo.getVolatileInfo().getEngagementIdValue()));
        attrs.put(pairJson("geo.country_iso_code", appInfo.getClient().getCountryCode()));
        attrs.put(pairJson("geo.country_name", countryName(appInfo.getClient().getCountryCode())));
        attrs.put(pairJson("glia_team","mobile"));

        // Extras travel as one object holding every pair, placed last; null or empty extras add
        // nothing.
        if (entry.getExtras() != null && !entry.getExtras().isEmpty()) {
            final JSONObject attributesBag = new JSONObject(entry.getExtras());
            attrs.put(attributesBag);
        }

        // Locale.ROOT keeps the lowercased level independent of the device locale, so ERROR always
        // becomes "error".
        return new JSONObject()
                .put("level", entry.getLevel().name().toLowerCase(Locale.ROOT))
                .put("timestamp", entry.formatTimestamp())
                .put("attributes", attrs)
                .put("user_agent", "Android SDK "+appInfo.getClient().getGliaCoreSdkVersion())
                .put("url", "package://" + appInfo.getClient().getPackageName())
                .put("stack", StackUtils.stackTraceToString(entry.getThrowable()))
                .put("prefix", entry.getTag())
                .put("actor", "android_sdk");
    }

    /**
     * Turns an ISO country code into its name in the default locale, e.g. "DE" gives "Germany"
     * under an English locale; null stays null.
     */
    public String countryName(String iso2Code){
        return iso2Code == null ? null : new Locale("", iso2Code).getDisplayCountry();
    }

    private void enqueue(LogEntry entry) {
        logQueue.add(entry);
    }

    /**
     * Builds the payload synchronously, so a JSONException reaches the caller before any request
     * is made.
     */
    private Completable sendPayload(List<LogEntry> toSend) throws JSONException {
        final JSONObject json = buildPayload(toSend);
        return this.logApi.send(json);
    }

    private static ObservableSource<Long> retryAfterDelay(Scheduler scheduler, Throwable ignored) {
        return Observable.interval(FLUSH_INTERVAL_IN_MS, TimeUnit.MILLISECONDS, scheduler);
    }

    private void onSendFailure(Throwable error) {
        onSendFailure(null, error);
    }

    /**
     * Puts any failed entries back on the queue before logging the error.
     */
    private void onSendFailure(List<LogEntry> failed, Throwable error) {
        if (failed != null) {
            for (LogEntry entry : failed) {
                enqueue(entry);
            }
        }
        Log.e(TAG, "Error sending log message to server", error);
    }

    /**
     * A disconnected state yields an empty stream, which stops ticks until switchMap receives a
     * connected state.
     */
    private Observable<Long> createSendStream(NetworkMonitor.NetworkState networkState) {
        if (networkState.isConnected()) {
            return Observable.interval(FLUSH_INTERVAL_IN_MS, TimeUnit.MILLISECONDS, scheduler);
        }
        return Observable.empty();
    }

    /**
     * Sending must come first, because close clears the queue.
     */
    private void flushAndClose() {
        this.sendRemaining();
        this.close();
    }

    /**
     * Returns early when nothing is queued; otherwise it takes the whole queue as one payload,
     * ignoring the batch cap. The send runs on the scheduler outside the subscriptions, so the
     * close that follows does not cancel it. Entries taken here are not requeued if the send
     * fails.
     */
    private void sendRemaining() {
        if (logQueue != null && logQueue.isEmpty()) {
            return;
        }
        try {
            sendPayload(logQueue.takeFirst(logQueue.size()))
                    .subscribeOn(scheduler)
                    .subscribe(() -> { }, e -> Log.e(TAG, "Failed to send all remaining messages", e));
        } catch (Throwable cause) {
            Log.e(TAG, "Failed to send all remaining messages", cause);
        }
    }

    /**
     * Only reportable errors are queued, as ERROR entries that keep the throwable for the stack
     * field.
     */
    @Override
    public void error(String tag, String message, Throwable throwable, Map<String, String> extras) {
        if (isReportable(throwable)) {
            this.enqueue(new LogEntry(LogLevel.ERROR, tag, message, extras, throwable));
        }
    }

    /**
     * A null throwable is always reported, and a GliaException only when its cause is
     * INTERNAL_ERROR. Any other throwable depends on the first SDK or app frame in its stack.
     */
    private boolean isReportable(Throwable t) {
        if (t == null) {
            return true;
        }

        if (t instanceof GliaException glia) {
            return glia.cause == GliaException.Cause.INTERNAL_ERROR;
        }

        return isSdkOriginated(t);
    }

    /**
     * Uses the first non-native frame classed as SDK or APP and reports only if it is SDK. If no
     * such frame exists it reports, but an empty stack does not. Example: [java.lang.Thread,
     * com.zenrolix.androidsdk.X, app class] gives true.
     */
    private boolean isSdkOriginated(Throwable t) {
        final StackTraceElement[] frames = t.getStackTrace();
        if (frames == null || frames.length == 0) {
            return false;
        }

        return Arrays.stream(frames)
                .filter(RemoteLogAdapter::isJavaFrame)
                .map(this::classifyFrame)
                .filter(RemoteLogAdapter::isSdkOrApp)
                .map(RemoteLogAdapter::originIsSdk)
                .findFirst()
                .orElse(true);
    }

    /**
     * The SDK prefix is tested before the host app package, so "com.zenrolix.androidsdk.Foo"
     * counts as SDK even when the app package is a prefix of it. A null frame gives null.
     */
    private StackUtils.CallerOrigin classifyFrame(final StackTraceElement frame) {
        if (frame == null) {
            return null;
        }
        if (frame.isNativeMethod()) {
            return StackUtils.CallerOrigin.OTHER;
        }
        final String className = frame.getClassName();
        if (className.startsWith("com.zenrolix.androidsdk")) {
            return StackUtils.CallerOrigin.SDK;
        }
        if (appInfo != null && appInfo.getClient().getPackageName() != null && className.startsWith(appInfo.getClient().getPackageName())) {
            return StackUtils.CallerOrigin.APP;
        }
        return StackUtils.CallerOrigin.OTHER;
    }


    private static boolean isJavaFrame(StackTraceElement frame) {
        return !frame.isNativeMethod();
    }

    private static Boolean originIsSdk(StackUtils.CallerOrigin origin) {
        return origin.equals(StackUtils.CallerOrigin.SDK);
    }

    private static boolean isSdkOrApp(StackUtils.CallerOrigin origin) {
        return origin.equals(StackUtils.CallerOrigin.SDK) || origin.equals(StackUtils.CallerOrigin.APP);
    }

    @Override
    public void log(LogLevel level, String tag, String message, Map<String, String> extras) {
        // DEBUG entries are never sent; every other level is queued with no throwable passed.
        if (level == LogLevel.DEBUG) {
            return;
        }
        this.enqueue(new LogEntry(level, tag, message, extras));
    }
}
