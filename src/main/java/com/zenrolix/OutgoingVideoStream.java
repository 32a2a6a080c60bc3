/*
 * Wraps an outgoing WebRTC media stream and ties its lifetime to a source handler and a completion
 * signal. The constructor collects its subscriptions in one CompositeDisposable, and
 * onDisconnected releases the source and disposes them.
 */
package com.zenrolix;

import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class OutgoingVideoStream extends ResourceUtils {

    private final ActivityHandler source;
    private final CompositeDisposable disposables;

    /**
     * Lets package code tie extra subscriptions to this stream; they are disposed in
     * onDisconnected.
     */
    void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    private void onStreamCompleted() {
        emitState("disconnected");
    }

    private void logError(Throwable error) {
        Logger2.error("Glia:Medra:OutgoingStream", error.toString());
    }

    @Override
    public boolean isOnHold() {
        return source.isActive();
    }

    public OutgoingVideoStream(MediaStream mediaStream, Completable completable, ActivityHandler source, EglBase.Context eglContext, ConnectionChannel controlChannel) {
        super(mediaStream, eglContext);
        this.source = source;
        this.disposables = new CompositeDisposable();
        // When the Completable finishes, the state is reported as disconnected; its errors are
        // only logged.
        disposables.add(completable.subscribe(() -> onStreamCompleted(), e -> logError(e)));
        if (source instanceof VideoProvider) {
            // Only VideoProvider sources relay pause and resume events to the control channel, as
            // messages with no payload; the event's string is ignored.
            disposables.add(observeEvent("paused").subscribe(paused -> sendVideoPaused(controlChannel, paused), e -> logError(e)));
            disposables.add(observeEvent("resumed").subscribe(paused -> sendVideoResumed(controlChannel, paused), e -> logError(e)));
        }

    }

    private static void sendVideoResumed(ConnectionChannel channel, String resumed) {
        channel.emit("video-resumed", (JSONObject) null);
    }

    private static void sendVideoPaused(ConnectionChannel channel, String paused) {
        channel.emit("video-paused", (JSONObject) null);
    }

    @Override
    public void onDisconnected() {
        // The source is released and all subscriptions are disposed before the base class handles
        // the disconnect.
        source.release();
        disposables.dispose();
        super.onDisconnected();

    }
}
