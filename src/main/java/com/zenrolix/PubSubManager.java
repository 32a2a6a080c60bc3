/*
 * Wraps one socket connection used for PubSub channels. The constructor wires the error, close and
 * open callbacks and connects at once, and disconnect closes the socket. joinChannel returns an
 * observable that, on subscription, asks the socket to join the topic and routes the join result
 * through onJoinResult, which emits the channel client or an error. ErrorLogger is shared across
 * these paths, and a successful join or a channel leave resets it so errors are reported again.
 */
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

public class PubSubManager {
    private static final String TAG = "Glia:Pubsub";
    /**
     * True from connectSocket until disconnect; joins are skipped while it is false.
     */
    private boolean connected;
    private final ErrorLogger errorLogger;
    private final SocketClient socket;
    private String visitorId;

    /**
     * Logs each error class only once until {@link #clearReported()} is called.
     */
    protected static class ErrorLogger {
        private final Set<Class<?>> reportedErrors = new HashSet<>();

        public void clearReported() {
            this.reportedErrors.clear();
        }

        public void logError(String message, Throwable error) {
            // Set.add returns false for a class already reported, so of two TimeoutExceptions only
            // the first is logged.
            if (this.reportedErrors.add(error.getClass())) {
                Logger2.log(PubSubManager.TAG, message, error);
            }
        }

        public void logNetworkError(String message, Throwable error) {
            if (this.reportedErrors.add(error.getClass())) {
                // Network errors are logged at info level with only the class name and message,
                // without a stack trace.
                Logger2.info(PubSubManager.TAG, message + ": " + error.getClass().getSimpleName() + ": " + error.getMessage(), (Throwable) null);
            }
        }
    }

    public static class PubSubException extends Throwable {
        PubSubException(@NonNull String message, @NonNull Throwable cause) {
            super(message, cause);
        }
    }

    private void connectSocket() {
        this.socket.setOnError((Consumer<Throwable>) error -> onSocketError(error));
        this.socket.setOnClose(() -> onSocketClose());
        this.socket.setOnOpen(() -> onSocketOpen());
        this.socket.connect();
        // Set as soon as connect() is requested; onSocketOpen does not change it.
        this.connected = true;
    }

    private static void cancelJoin(AtomicBoolean cancelled) {
        cancelled.set(true);
    }

    private Unit onChannelLeft() {
        // Leaving a channel resets the logger so later errors are reported again; Unit.INSTANCE is
        // the return value the leave callback's type requires.
        this.errorLogger.clearReported();
        return Unit.INSTANCE;
    }

    private void onJoinResult(AtomicBoolean cancelled, String channelLabel, ObservableEmitter emitter, RealtimeClient realtimeClient, Throwable error) {
        Logger2.log(TAG, "socket.joinChannel", realtimeClient, error);
        if (cancelled.get()) {
            // The subscription was cancelled while joining, so leave the channel again.
            if (realtimeClient != null) {
                realtimeClient.leave((Consumer) null);
            }
        } else if (error == null) {
            Logger2.info(TAG, "Joining PubSub channel [" + channelLabel + "] succeeded");
            this.errorLogger.clearReported();
            realtimeClient.setOnLeave(() -> onChannelLeft());
            emitter.onNext(realtimeClient);
        } else if ((error instanceof TimeoutException) || (error instanceof EOFException)) {
            this.errorLogger.logNetworkError("Network issue when joining PubSub channel [" + channelLabel + "]", error);
        } else {
            // Any other error is logged once and ends the stream with a PubSubException that wraps
            // the cause.
            String message = "Error when joining PubSub channel [" + channelLabel + "]";
            this.errorLogger.logError(message, error);
            emitter.onError(new PubSubException(message, error));
        }
    }

    private static void onSocketClose() {
    }

    private static void onSocketOpen() {
    }

    private void onSocketError(Throwable error) {
        this.errorLogger.logNetworkError("PubSub connection error", error);
    }

    private void subscribeToChannel(Map params, final String topic, final String channelLabel, final ObservableEmitter emitter) {
        // When disconnected, nothing is joined and the emitter gets no signal at all.
        if (!this.connected) {
            return;
        }
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        // Disposing the subscription only sets the flag; the join callback checks it later and
        // leaves the channel if a client was produced.
        emitter.setCancellable(() -> cancelJoin(cancelled));
        if (params == null) {
            // The socket always receives a non-null parameter map.
            params = Collections.emptyMap();
        }
        this.socket.joinChannel(topic, params, (BiConsumer<RealtimeClient, Throwable>) (client, error) -> onJoinResult(cancelled, channelLabel, emitter, client, error));
    }

    public void disconnect() {
        this.socket.disconnect();
        // connectSocket runs only in the constructor, so after this, new joinChannel subscriptions
        // do nothing for this instance.
        this.connected = false;
    }

    public String getVisitorId() {
        return this.visitorId;
    }

    /**
     * Takes the socket and logger directly; the public constructor fills them with a PhoenixClient
     * and a fresh ErrorLogger.
     */
    PubSubManager(SocketClient socketClient, ErrorLogger errorLogger) {
        this.connected = false;
        this.socket = socketClient;
        this.errorLogger = errorLogger;
        connectSocket();
    }

    public Observable<RealtimeClient> joinChannel(String topic) {
        return joinChannel(topic, null);
    }

    public PubSubManager(@NonNull String socketUrl, @NonNull Map<String, String> params, @NonNull String visitorId) {
        this(new PhoenixClient(socketUrl, params), new ErrorLogger());
        // visitorId is assigned after the delegated constructor has already started connecting.
        this.visitorId = visitorId;
    }

    public Observable<RealtimeClient> joinChannel(final String topic, final Map params) {
        Logger2.log(TAG, "joinChannel", topic, params);
        // The label is the text before the first colon, e.g. "engagement:42" gives "engagement",
        // and a topic without a colon is used whole; it appears only in log messages.
        final String channelLabel = topic.split(":")[0];
        // Each subscription runs its own join; distinctUntilChanged drops an emitted client equal
        // to the one before it.
        return Observable.<RealtimeClient>create(emitter -> subscribeToChannel(params, topic, channelLabel, emitter)).distinctUntilChanged();
    }
}
