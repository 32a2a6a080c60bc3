/*
 * Holds the shared WebRTC resources for video calls (ICE servers, signalling channel, context,
 * peer connection factory, EGL base and resumed-activity stream). On each connect it builds a
 * MediaPeerConnection session from them. The current session receives activity result and
 * permission callbacks, and dispose or releaseSession releases it. Callbacks that arrive before
 * the first connect are ignored because no session exists yet.
 */
package com.zenrolix;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.Optional;

import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import io.reactivex.rxjava3.core.Observable;

public class VideoCallManager {

    @NonNull
    private final UrlSettings.UrlList iceServers;
    @NonNull
    private final ConnectionChannel channel;
    @NonNull
    private final Context context;
    @NonNull
    private final PeerConnectionFactory peerConnectionFactory;
    @NonNull
    private final EglBase eglBase;
    @NonNull
    private final Observable resumedActivities;

    /**
     * Null until connect runs; each later connect replaces it.
     */
    private MediaPeerConnection callSession;

    public Observable connect(double callId, @NonNull ProviderFactory providerFactory) {
        // Each connect builds a new session on a channel advanced to callId, then answers
        // the call.
        callSession = new MediaPeerConnection(
                iceServers.items,
                this.channel.advanceLocal(callId),
                this.context,
                peerConnectionFactory,
                eglBase,
                resumedActivities);

        Observable stream = callSession.connectAsAnswerer(providerFactory, channel);
        // Each item from the session stream is wrapped with Optional.of, so the stream must not
        // emit null values.
        return stream.map(Optional::of);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callSession != null) {
            this.callSession.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (callSession != null) {
            this.callSession.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void dispose() {
        releaseSession();
    }

    public VideoCallManager(UrlSettings.UrlList iceServers, ConnectionChannel channel, Context context, PeerConnectionFactory peerConnectionFactory, EglBase eglBase, Observable resumedActivities) {
        this.iceServers = iceServers;
        this.channel = channel;
        this.context = context;
        this.peerConnectionFactory = peerConnectionFactory;
        this.eglBase = eglBase;
        this.resumedActivities = resumedActivities;
    }

    public void releaseSession() {
        // Does nothing before the first connect.
        if (callSession != null) {
            callSession.release();
        }
    }

}
