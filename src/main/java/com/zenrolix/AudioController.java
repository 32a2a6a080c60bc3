/*
 * Exposes a voice call's mute controls and a media status derived from the call manager's state
 * stream. The constructor subscribes a one-slot replay subject to that stream, so getStatus can
 * read the latest status at any time. Mute, unmute and the hold handler all delegate to the
 * manager.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.comms.Audio;
import com.zenrolix.androidsdk.comms.Media;

import java.util.function.Consumer;
import io.reactivex.rxjava3.core.Observer;

public class AudioController implements Audio {

    private final VoiceCallManager voiceCallManager;
    /**
     * Holds only the newest status, which is PLAYING before any call event arrives.
     */
    private final io.reactivex.rxjava3.subjects.ReplaySubject statusSubject = io.reactivex.rxjava3.subjects.ReplaySubject.createWithSize(1);

    public AudioController(VoiceCallManager voiceCallManager) {
        this.voiceCallManager = voiceCallManager;
        observeStatus(statusSubject);
    }

    @Override
    public void mute() {
        voiceCallManager.setMuted(true);
    }

    @Override
    public void unmute() {
        voiceCallManager.setMuted(false);
    }

    @Override
    public Media.Status getStatus() {
        return (Media.Status) statusSubject.getValue();
    }

    @Override
    public void setOnHoldHandler(Consumer onHoldHandler) {
        // The hold handler is passed to the manager as its mute listener.
        voiceCallManager.setMuteListener(onHoldHandler);
    }

    private void observeStatus(Observer observer) {
        // Repeated manager states are collapsed before mapping. The chain ends right after
        // DISCONNECTED is passed on, so later manager events no longer change the status.
        voiceCallManager
            .getStateStream()
            .distinctUntilChanged()
            .map(type -> toStatus(type))
            .startWithItem(Media.Status.PLAYING)
            .takeUntil(status -> {
                return isDisconnected(status);
            })
            .subscribe(observer);
    }

    /**
     * Any state string other than muted, unmuted or disconnected throws, which ends the stream
     * with an error instead of a status.
     */
    private static Media.Status toStatus(String type) {
        switch (type) {
            case "muted":
                return Media.Status.PAUSED;
            case "unmuted":
                return Media.Status.PLAYING;
            case "disconnected":
                return Media.Status.DISCONNECTED;
            default:
                throw new IllegalStateException("Unsupported event type: " + type);
        }
    }

    private static boolean isDisconnected(Media.Status status) {
        return status == Media.Status.DISCONNECTED;
    }
}
