/*
 * Pairs this device with a peer over an EventEmitter and builds a MedraConnection for each peer
 * connection id it hears. Each connect picks a random session id; on subscription it listens for
 * medra-ready events and announces its own id, and for each new id it stops the previous
 * connection, opens a new one and announces again. The last connection is kept in shared state on
 * the manager, and audio calls go separately through TwilioCallConnector.
 */
package com.zenrolix;

import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.json.JSONObject;
import com.google.gson.annotations.SerializedName;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Single;

public class MedraSessionManager {

    public enum AudioType {
        @SerializedName("browser")
        BROWSER;

        @NonNull
        public String value() {
            return toString().toLowerCase();
        }
    }

    private final Random random = new Random();
    /**
     * The most recent connection from createSession, shared by every connect call on this manager.
     * It is stopped and cleared before the next one is built.
     */
    private MedraConnection upgrade;
    private final TwilioCallConnector medraApi;
    /**
     * Held weakly, so this manager does not keep the Context from being collected; once it is
     * cleared, new sessions error with INTERNAL_ERROR and connectAudioCall returns an error
     * Single.
     */
    private final WeakReference<Context> context;
    private final Observable upgradeSource;

    public MedraSessionManager(String voiceUrl, Context context, Observable upgradeSource) {
        // The voice URL feeds only the CallMuteService behind medraApi, and upgradeSource is
        // passed unchanged to every MedraConnection.
        this.medraApi = new TwilioCallConnector(new CallMuteService(voiceUrl));
        this.context = new WeakReference<>(context);
        this.upgradeSource = upgradeSource;
    }

    /**
     * Nothing runs until subscription, and each subscription reuses the sessionId picked here. For
     * example, with sessionId 42 this side announces 42.0; hearing 7.0 builds
     * ConnectionChannel(..., 42.0, 7.0), stores it and announces 42.0 again, while a repeated 7.0
     * is dropped by distinct.
     */
    public Observable<MedraConnection> connect(EventEmitter eventEmitter, UrlSettings urlSettings) {
        final int sessionId = random.nextInt();
        // When urlSettings.name is set, all events for this session go through a
        // PrefixedEventEmitter built with that name; otherwise the given emitter is used directly.
        final EventEmitter sessionChannel = urlSettings.name != null ? new PrefixedEventEmitter(eventEmitter, urlSettings.name) : eventEmitter;

        // Return stream
        return Observable.create(rawEmitter -> startSession(sessionChannel, sessionId, rawEmitter))
                .map(event -> createSession(sessionChannel, sessionId, urlSettings, (ConnectionIdPayload) event))
                .doOnNext(session -> setSession(sessionChannel, sessionId, session));
    }

    // The observable source. Create a ping-pong session with medra and push upgrades when ready
    private void startSession(EventEmitter sessionChannel, int sessionId, ObservableEmitter rawEmitter) {
        // Await connection ids
        Observable idStream = awaitReady(sessionChannel).distinct(event -> ((ConnectionIdPayload) event).getConnectionId());

        // Forward items, errors and completion
        rawEmitter.setDisposable(idStream.subscribe(
                rawEmitter::onNext,
                err -> rawEmitter.onError((Throwable) err),
                rawEmitter::onComplete
        ));

        // Announce readiness once subscribed
        notifyReady(sessionChannel, sessionId);
    }

    private MedraConnection createSession(EventEmitter eventEmitter, int sessionId, UrlSettings urlSettings, ConnectionIdPayload event) {
        // The previous connection is stopped and cleared first, so if the Context check below
        // throws, upgrade is left null and the stream errors.
        releaseUpgrade();
        // The channel carries both ids: this side's sessionId and the id received in the ready
        // event.
        ConnectionChannel connectionChannel = new ConnectionChannel(eventEmitter, (double) sessionId, event.getConnectionId());
        Context context = this.context.get();

        if (context == null) {
            throw new SdkRuntimeException("Context can't be null", SdkRuntimeException.ErrorCause.INTERNAL_ERROR);
        }

        MedraConnection.ConnectionConfig config = new MedraConnection.ConnectionConfig();
        config.channel = connectionChannel;
        // The config gets this side's sessionId, not the id from the event.
        config.connectionId = sessionId;
        config.context = context;
        config.signaling = urlSettings.urlList;
        return openConnection(config);
    }

    /**
     * Runs after the map for each new connection, so the stored session is the one the next
     * createSession stops.
     */
    private void setSession(EventEmitter sessionChannel, int sessionId, MedraConnection session) {
        upgrade = session;
        // Announce readiness again after storing the session
        notifyReady(sessionChannel, sessionId);
    }

    /**
     * Independent of any medra session: goes straight to TwilioCallConnector with the conference
     * id and the visitor token.
     */
    public Single<VoiceCallManager> connectAudioCall(String conferenceId, String visitorToken) {
        Context context = this.context.get();
        if (context == null) {
            return Single.error(new SdkRuntimeException("Context can't be null", SdkRuntimeException.ErrorCause.INTERNAL_ERROR));
        }

        return medraApi.connect(conferenceId, visitorToken, context);
    }

    private void notifyReady(EventEmitter channel, int connectionId) {
        // Announces on the same medra-ready event that awaitReady listens to, so both sides use
        // one event name to announce and to wait.
        JSONObject json = JsonConverter.toJsonObject(new ConnectionIdPayload((double) connectionId));
        channel.emit(AVAILABLE_EVENT, json);
    }

    private static ConnectionIdPayload parseReady(JSONObject json) {
        return (ConnectionIdPayload) JsonConverter.fromJsonObject(json, ConnectionIdPayload.class);
    }

    private Observable awaitReady(EventEmitter channel) {
        // Parses every medra-ready JSON on the channel, including this side's own announcement if
        // the emitter delivers it back to local listeners.
        return JsonEventObservables.create(channel, AVAILABLE_EVENT).map(json -> parseReady(json));
    }

    private void releaseUpgrade() {
        if (upgrade != null) {
            upgrade.stopCommunication();
            upgrade = null;
        }
    }

    /**
     * Package-private and non-final, so a subclass in this package can replace how connections are
     * created.
     */
    MedraConnection openConnection(MedraConnection.ConnectionConfig config) {
        return new MedraConnection(config, upgradeSource);
    }

    private static final String AVAILABLE_EVENT = "medra-ready";
}
