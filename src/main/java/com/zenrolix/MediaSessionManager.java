/*
 * Creates and tracks the media session it last started, built from the stored ICE servers,
 * signaling channel, Android context, WebRTC peer connection factory, EGL context and an
 * observable of resumed activities. startSession replaces the tracked session and starts it as
 * offerer; stopSession and endSession both release whatever session was last started.
 */
package com.zenrolix;

import android.content.Context;

import java.util.Optional;

import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import io.reactivex.rxjava3.core.Observable;

public class MediaSessionManager {
    private final UrlSettings.UrlList iceServers;
    private final ConnectionChannel signalingChannel;
    private final Context context;
    private final PeerConnectionFactory peerConnectionFactory;
    private final EglBase eglBase;
    private final Observable resumedActivities;
    private MediaPeerConnection session;

    public MediaSessionManager(
            UrlSettings.UrlList iceServers,
            ConnectionChannel signalingChannel,
            Context context,
            PeerConnectionFactory peerConnectionFactory,
            EglBase eglBase,
            Observable resumedActivities) {
        this.iceServers = iceServers;
        this.signalingChannel = signalingChannel;
        this.context = context;
        this.peerConnectionFactory = peerConnectionFactory;
        this.eglBase = eglBase;
        this.resumedActivities = resumedActivities;
    }

    /**
     * Connects as the offerer, with the signaling channel derived from the call id, and wraps
     * every emitted value in Optional.
     */
    public Observable startSession(double callId) {
        // The field is assigned before the returned stream is subscribed, so endSession can
        // release this session while its connection is still being set up.
        final MediaPeerConnection session = new MediaPeerConnection(iceServers.items,
                signalingChannel.advance(callId), context, peerConnectionFactory, eglBase, resumedActivities);
        this.session = session;
        return session.connectAsOfferer()
                .map(v -> Optional.of(v));
    }

    public void stopSession() {
        endSession();
    }

    public void endSession() {
        // Does nothing until startSession has run at least once.
        if (session != null) {
            session.release();
        }
    }
}
