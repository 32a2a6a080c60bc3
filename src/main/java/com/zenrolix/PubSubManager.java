package com.zenrolix;

import androidx.annotation.NonNull;

import java.io.EOFException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import kotlin.Unit;

/**
 * Owns one socket, connected from the constructor. Each joinChannel call returns an Observable
 * that joins the channel on subscribe and emits the joined client.
 */
public class PubSubManager {
    private static final String TAG = "Glia:Pubsub";
    private boolean connected;
    private final ErrorLogger errorLogger;
    private final SocketClient socket;
    private String visitorId;

    /**
     * Logs each error class only once until {@link #clearReported()} is called.
     */
    protected static class ErrorLogger {
        /**
         * Keyed by exception class, so a second error of the same class is not logged, even if its
         * message differs.
         */
        private final Set<Class<?>> reportedErrors = new HashSet<>();

        public void clearReported() {
            this.reportedErrors.clear();
        }

        public void logError(String str, Throwable th) {
            if (this.reportedErrors.add(th.getClass())) {
                Logger2.log(PubSubManager.TAG, str, th);
            }
        }

        public void logNetworkError(String str, Throwable th) {
            if (this.reportedErrors.add(th.getClass())) {
                // Network errors are logged at info level, with class name and message but no
                // stack trace.
                Logger2.info(PubSubManager.TAG, str + ": " + th.getClass().getSimpleName() + ": " + th.getMessage(), (Throwable) null);
            }
        }
    }

    public static class PubSubException extends Throwable {
        PubSubException(@NonNull String str, @NonNull Throwable th) {
            super(str, th);
        }
    }

    private void connectSocket() {
        this.socket.setOnError((Consumer<Throwable>) th -> onSocketError(th));
        this.socket.setOnClose(() -> onSocketClose());
        this.socket.setOnOpen(() -> onSocketOpen());
        this.socket.connect();
        // Set once connect() is requested, not when the open callback fires. onSocketOpen does
        // nothing.
        this.connected = true;
    }

    private static void cancelJoin(AtomicBoolean atomicBoolean) {
        atomicBoolean.set(true);
    }

    private Unit onChannelLeft() {
        this.errorLogger.clearReported();
        return Unit.INSTANCE;
    }

    private void onJoinResult(AtomicBoolean atomicBoolean, String str, ObservableEmitter emitter, RealtimeClient realtimeClient, Throwable th) {
        Logger2.log(TAG, "socket.joinChannel", realtimeClient, th);
        if (atomicBoolean.get()) {
            // The subscription was cancelled while joining, so leave the channel again.
            if (realtimeClient != null) {
                realtimeClient.leave((Consumer) null);
            }
        } else if (th == null) {
            Logger2.info(TAG, "Joining PubSub channel [" + str + "] succeeded");
            // A successful join resets the logger, so the next failure of any class is logged
            // again.
            this.errorLogger.clearReported();
            realtimeClient.setOnLeave(() -> onChannelLeft());
            emitter.onNext(realtimeClient);
        } else if ((th instanceof TimeoutException) || (th instanceof EOFException)) {
            this.errorLogger.logNetworkError("Network issue when joining PubSub channel [" + str + "]", th);
        } else {
            String str2 = "Error when joining PubSub channel [" + str + "]";
            this.errorLogger.logError(str2, th);
            // Any other error ends the Observable with a PubSubException that wraps the cause.
            emitter.onError(new PubSubException(str2, th));
        }
    }

    private static void onSocketClose() {
    }

    private static void onSocketOpen() {
    }

    private void onSocketError(Throwable th) {
        this.errorLogger.logNetworkError("PubSub connection error", th);
    }

    private void subscribeToChannel(Map map, final String str, final String str2, final ObservableEmitter emitter) {
        // When disconnected, subscribing returns without emitting, completing or failing.
        if (!this.connected) {
            return;
        }
        final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        // Cancelling only sets the flag. A join already in flight still completes, and
        // onJoinResult then leaves the channel.
        emitter.setCancellable(() -> cancelJoin(atomicBoolean));
        if (map == null) {
            map = Collections.emptyMap();
        }
        // Callbacks may arrive after cancellation, so onJoinResult checks the flag before using
        // the emitter.
        this.socket.joinChannel(str, map, (BiConsumer<RealtimeClient, Throwable>) (client, error) -> onJoinResult(atomicBoolean, str2, emitter, client, error));
    }

    public void disconnect() {
        this.socket.disconnect();
        this.connected = false;
    }

    public String getVisitorId() {
        return this.visitorId;
    }

    PubSubManager(SocketClient socketClient, ErrorLogger errorLogger) {
        this.connected = false;
        this.socket = socketClient;
        this.errorLogger = errorLogger;
        connectSocket();
    }

    public Observable<RealtimeClient> joinChannel(String str) {
        return joinChannel(str, null);
    }

    public PubSubManager(@NonNull String str, @NonNull Map<String, String> map, @NonNull String str2) {
        this(new PhoenixClient(str, map), new ErrorLogger());
        // visitorId is assigned after the delegating constructor has already started connecting.
        this.visitorId = str2;
    }

    public Observable<RealtimeClient> joinChannel(final String str, final Map map) {
        Logger2.log(TAG, "joinChannel", str, map);
        // Text before the first ':' is used only in log messages. "engagement:42" gives
        // "engagement". A name without ':' is used whole.
        final String str2 = str.split(":")[0];
        // distinctUntilChanged drops a client that equals the one emitted just before it.
        return Observable.<RealtimeClient>create(emitter -> subscribeToChannel(map, str, str2, emitter)).distinctUntilChanged();
    }
}
