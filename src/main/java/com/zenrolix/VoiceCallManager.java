/*
 * Wraps one Twilio Voice Call for a given call id, exposing hang-up and mute controls and a stream
 * of string states. hangUp and setMuted do nothing until setCall has supplied a call, and post
 * their work to the main looper. setMuted also notifies the MuteCallback and emits muted or
 * unmuted, while onDisconnected emits disconnected; the ringing and reconnect hooks ignore their
 * events.
 */
package com.zenrolix;

import android.os.Handler;
import android.os.Looper;

import com.twilio.voice.Call;
import com.twilio.voice.CallException;

import java.util.function.Consumer;
import io.reactivex.rxjava3.core.Observable;

public class VoiceCallManager {
    /**
     * A PublishSubject, so subscribers get only states emitted after they subscribe, and repeated
     * states are not filtered.
     */
    private final io.reactivex.rxjava3.subjects.PublishSubject<String> stateSubject;
    private final MuteCallback muteCallback;
    private Call call;
    private Consumer<Boolean> muteListener;
    private String callId;

    void setCall(Call call) {
        this.call = call;
    }

    void onRinging(Call call) {
        // no-op
    }

    void onReconnecting(Call call, CallException error) {
        // no-op
    }

    void onReconnected(Call call) {
        // no-op
    }

    void onDisconnected(Call call, CallException error) {
        stateSubject.onNext("disconnected");
    }

    private void disconnectCall() {
        call.disconnect();
    }

    public void setMuteListener(Consumer<Boolean> listener) {
        this.muteListener = listener;
    }

    /**
     * Copying the listener to a local keeps the null check and the call on the same reference,
     * even if setMuteListener runs in between.
     */
    public void notifyMuted(boolean muted) {
        Consumer<Boolean> listener = this.muteListener;
        if (listener != null) {
            listener.accept(muted);
        }
    }

    public void hangUp() {
        if (call != null) {
            // The disconnect runs later on the main thread, after hangUp has returned.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(this::disconnectCall);
        }
    }

    public void setMuted(boolean muted) {
        if (call == null) {
            return;
        }
        // The callback and the state emission happen at once on the caller's thread, while
        // call.mute runs later on the main thread, so observers can see muted before the Call
        // itself is muted.
        muteCallback.onMuteChanged(muted);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> applyMute(muted));
        stateSubject.onNext(muted ? "muted" : "unmuted");
    }

    private void applyMute(boolean muted) {
        call.mute(muted);
    }

    public String getCallId() {
        return callId;
    }

    public Observable<String> getStateStream() {
        return stateSubject;
    }

    public VoiceCallManager(String callId, MuteCallback muteCallback) {
        this.callId = callId;
        this.stateSubject = io.reactivex.rxjava3.subjects.PublishSubject.create();
        this.muteCallback = muteCallback;
    }
}
