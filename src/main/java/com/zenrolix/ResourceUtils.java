/*
 * Provides a base media session over one WebRTC MediaStream and EGL context, reporting lifecycle
 * changes as string states through a publish subject. pause, resume and setOnHold switch every
 * audio, video and preserved video track of the stream together; pause, resume and onDisconnected
 * then emit paused, resumed or disconnected. Subscribers see only states emitted after they
 * subscribe, with consecutive repeats suppressed, and observeEvent narrows that stream to one
 * state.
 */
package com.zenrolix;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.webrtc.AudioTrack;
import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.VideoTrack;
import io.reactivex.rxjava3.core.Observable;

public abstract class ResourceUtils implements MediaSession {
    private final io.reactivex.rxjava3.subjects.PublishSubject<String> stateSubject;
    private final MediaStream mediaStream;
    private final EglBase.Context eglContext;
    private Consumer<Boolean> onHoldHandler;

    @Override
    public final Observable<String> observeEvent(String state) {
        // Repeats are removed before matching, so for the states paused, paused, resumed, paused a
        // subscriber waiting for paused gets two matches.
        return getStateStream().filter(state::equals);
    }

    protected ResourceUtils(MediaStream mediaStream, EglBase.Context eglContext) {
        // Gives each instance its own subject; the other constructor lets a subclass supply one.
        this(io.reactivex.rxjava3.subjects.PublishSubject.create(), mediaStream, eglContext);
    }

    protected ResourceUtils(
            io.reactivex.rxjava3.subjects.PublishSubject<String> stateSubject,
            MediaStream mediaStream,
            EglBase.Context eglContext) {
        this.stateSubject = stateSubject;
        this.mediaStream = mediaStream;
        this.eglContext = eglContext;
    }

    @Override
    public boolean isOnHold() {
        // Always false in this base class; subclasses can override it.
        return false;
    }

    /**
     * Streams are shown as they arrive, not mirrored.
     */
    @Override
    public boolean isMirrored() {
        return false;
    }

    /**
     * Disables the tracks when going on hold and enables them when leaving, then tells the
     * registered handler if there is one; unlike pause and resume it emits no state.
     */
    public void setOnHold(boolean isOnHold) {
        setTracksEnabled(!isOnHold);
        if (onHoldHandler != null) {
            onHoldHandler.accept(isOnHold);
        }
    }

    public final void emitState(String state) {
        stateSubject.onNext(state);
    }

    @Override
    public final EglBase.Context getEglContext() {
        return eglContext;
    }

    @Override
    public final MediaStream getMediaStream() {
        return mediaStream;
    }

    public final Observable<String> getStateStream() {
        // distinctUntilChanged applies per subscriber, so two equal states in a row reach each
        // subscriber once.
        return stateSubject.distinctUntilChanged();
    }

    public void onDisconnected() {
        emitState("disconnected");
    }

    @Override
    public void pause() {
        setTracksEnabled(false);
        emitState("paused");
    }

    @Override
    public void resume() {
        setTracksEnabled(true);
        emitState("resumed");
    }

    @Override
    public void setOnHoldHandler(Consumer<Boolean> handler) {
        this.onHoldHandler = handler;
    }

    /**
     * Collects all three track lists, skipping any that is null, so a stream without video still
     * toggles its audio.
     */
    private void setTracksEnabled(boolean enabled) {
        final MediaStream stream = getMediaStream();
        final List<MediaStreamTrack> tracks = new ArrayList<MediaStreamTrack>();
        final List<AudioTrack> audioTracks = stream.audioTracks;
        if (audioTracks != null) {
            tracks.addAll(audioTracks);
        }
        final List<VideoTrack> videoTracks = stream.videoTracks;
        if (videoTracks != null) {
            tracks.addAll(videoTracks);
        }
        final List<VideoTrack> preservedVideoTracks = stream.preservedVideoTracks;
        if (preservedVideoTracks != null) {
            tracks.addAll(preservedVideoTracks);
        }
        for (MediaStreamTrack track : tracks) {
            track.setEnabled(enabled);
        }
    }
}
