/*
 * Runs one WebRTC peer connection whose offer/answer and ICE exchange travels as named JSON events
 * over a signaling channel. connectAsAnswerer attaches local media from WebRtcSessionFactory and
 * announces it with connection-lock. It creates an offer once connection-lock-confirm arrives,
 * then applies the answer that comes back. connectAsOfferer confirms an incoming lock, applies the
 * incoming offer and answers it, exposing remote streams. Both sides trade ICE candidates through
 * add-ice-candidate. Signaling subscriptions, the native connection and the surface texture helper
 * live until release(), which tears them down in that order.
 */
package com.zenrolix;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

class MediaPeerConnection {
    private static final String TAG = "Acme:Medra:PeerConnection";

    /**
     * Null until a connect method creates it, and null again after release(). The signaling
     * handlers below assume it is set.
     */
    private PeerConnection peerConnection;
    private final PeerConnectionFactory peerConnectionFactory;
    private final List<PeerConnection.IceServer> iceServers;
    private final ConnectionChannel signalingChannel;
    private final WebRtcSessionFactory mediaTrackProvider;
    /**
     * Owns a helper thread for camera frames. It is nulled on release, so a second release skips
     * it.
     */
    private SurfaceTextureHelper surfaceTextureHelper;
    /**
     * A PublishSubject replays nothing. A remote stream therefore reaches only subscribers already
     * attached to the Observable from connectAsOfferer when onAddStream fires.
     */
    private final Subject<MediaStream> remoteStreamSubject = io.reactivex.rxjava3.subjects.PublishSubject.create();
    /**
     * The stream currently added to the peer connection, kept so that setLocalStream can remove it
     * before adding a replacement.
     */
    private OutgoingVideoStream localStream;
    /**
     * Holds the signaling-event subscriptions. release() clears it, which disposes them while
     * leaving the container reusable.
     */
    private final CompositeDisposable disposables;

    /**
     * Creates only resources that don't depend on the remote side. The peer connection itself is
     * created later by a connect method, using the ICE servers converted here once.
     */
    MediaPeerConnection(List<UrlSettings.UrlList.UrlEntry> iceServers, ConnectionChannel signalingChannel, Context signalingContext,
                        PeerConnectionFactory peerConnectionFactory, EglBase eglBase,
                        Observable resumedActivities) {
        this.signalingChannel = signalingChannel;
        this.peerConnectionFactory = peerConnectionFactory;
        // Creates a texture helper on a new thread named SurfaceThread; it shares the EGL context
        // with the track factory below.
        this.surfaceTextureHelper = SurfaceTextureHelper.create("SurfaceThread", eglBase.getEglBaseContext());
        this.mediaTrackProvider = new WebRtcSessionFactory(peerConnectionFactory, signalingContext, surfaceTextureHelper, eglBase.getEglBaseContext(), resumedActivities);
        disposables = new CompositeDisposable();
        this.iceServers = convertIceServers(iceServers);
    }

    /**
     * Maps each URL entry to one ICE server, in order. An empty list gives a configuration with no
     * ICE servers; a null list throws NullPointerException.
     */
    private List<PeerConnection.IceServer> convertIceServers(List<UrlSettings.UrlList.UrlEntry> urlEntries) {
        return urlEntries.stream()
                .map(MediaPeerConnection::toIceServer)
                .collect(Collectors.toList());
    }

    Observable connectAsAnswerer(ProviderFactory providerFactory, ConnectionChannel signalingChannel) {
        peerConnection = peerConnectionFactory.createPeerConnection(createRtcConfiguration(), new PeerConnectionObserver());
        // createPeerConnection returns null when the native connection can't be built. The error
        // is returned before any listener is registered, so nothing needs cleanup.
        if (peerConnection == null) {
            return Observable.error(new SdkRuntimeException("Failed to create peer connection", SdkRuntimeException.ErrorCause.INTERNAL_ERROR));
        }
        // This observer serves both the local offer and the remote answer. onSetSuccess tells them
        // apart by the signaling state: HAVE_LOCAL_OFFER after the offer is set.
        SdpObserver sdpObserver = new OfferSdpObserver(peerConnection);

        // If applying the description throws JSONException, RxJava routes it to the logging error
        // handler and ends this listener, so later answers are ignored.
        disposables.add(listenFor("answer-add-description")
                .subscribe(it -> applyRemoteDescription(sdpObserver, (JSONObject) it), it -> logError((Throwable) it)));

        // On the peer's confirmation, creates the offer. The shared observer then sets it locally
        // and sends it as offer-add-description.
        disposables.add(listenFor("connection-lock-confirm")
                .subscribe(it -> createOffer(sdpObserver, (JSONObject) it), it -> logError((Throwable) it)));

        disposables.add(listenFor("add-ice-candidate")
                .subscribe(it -> addIceCandidate((JSONObject) it), it -> logError((Throwable) it)));

        // Every local stream the factory emits replaces the attached one and sends a new
        // connection-lock, which restarts the lock, confirm and offer exchange.
        return mediaTrackProvider.startVideo(providerFactory, signalingChannel)
                .doOnNext(it -> setLocalStream(it));
    }

    /**
     * Registers no local media. The returned Observable maps each remote MediaStream through the
     * factory's createRemoteStream.
     */
    Observable connectAsOfferer() {
        peerConnection = peerConnectionFactory.createPeerConnection(createRtcConfiguration(), new PeerConnectionObserver());
        if (peerConnection == null) {
            return Observable.error(new SdkRuntimeException("Failed to create peer connection", SdkRuntimeException.ErrorCause.INTERNAL_ERROR));
        }
        // Once the remote offer is set, AnswerSdpObserver creates the answer and sends it.
        SdpObserver sdpObserver = new AnswerSdpObserver(peerConnection);

        disposables.add(listenFor("connection-lock")
                .subscribe(it -> sendConnectionLockConfirm((JSONObject) it), it -> logError((Throwable) it)));

        disposables.add(listenFor("offer-add-description")
                .subscribe(it -> applyRemoteAnswer(sdpObserver, (JSONObject) it), it -> logError((Throwable) it)));

        disposables.add(listenFor("add-ice-candidate")
                .subscribe(it -> addIceCandidate((JSONObject) it), it -> logError((Throwable) it)));

        return remoteStreamSubject.map(mediaTrackProvider::createRemoteStream);
    }

    /**
     * Replies to each connection-lock with connection-lock-confirm carrying a new random number,
     * which lets the other side create its offer.
     */
    private void sendConnectionLockConfirm(JSONObject json) {
        signalingChannel.sendNumber("connection-lock-confirm", Math.random());
    }

    /**
     * Each resource is nulled after disposal, so a repeated call only clears. Subscriptions are
     * cleared first so that no signaling handler reaches the connection while or after it is
     * disposed.
     */
    synchronized void release() {
        disposables.clear();
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
    }

    /**
     * The entry's URI becomes the server URL, its prefix the username and its suffix the password.
     */
    private static PeerConnection.IceServer toIceServer(UrlSettings.UrlList.UrlEntry urlEntry) {
        return PeerConnection.IceServer.builder(urlEntry.getUri().toString())
                .setPassword(urlEntry.getSuffix())
                .setUsername(urlEntry.getPrefix())
                .createIceServer();
    }

    /**
     * Built fresh for each connect call from the ICE servers converted in the constructor.
     */
    private PeerConnection.RTCConfiguration createRtcConfiguration() {
        final PeerConnection.RTCConfiguration rtcConfiguration = new PeerConnection.RTCConfiguration(iceServers);

        // MAXBUNDLE puts all media on one transport, and REQUIRE forces RTCP onto the same port as
        // RTP.
        rtcConfiguration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfiguration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        // Keeps gathering ICE candidates after the initial set. New candidates, for example after
        // a network change, are still sent through onIceCandidate.
        rtcConfiguration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        // Use ECDSA encryption.
        rtcConfiguration.keyType = PeerConnection.KeyType.ECDSA;
        // Plan B semantics match the stream-based addStream, removeStream and onAddStream calls
        // this class relies on.
        rtcConfiguration.sdpSemantics = PeerConnection.SdpSemantics.PLAN_B;

        return rtcConfiguration;
    }

    /**
     * The observer's onCreateSuccess sets the created offer locally. The constraints ask the
     * remote side to send video.
     */
    private void createOffer(SdpObserver sdpObserver, JSONObject data) {
        peerConnection.createOffer(sdpObserver, createOfferConstraints());
    }

    /**
     * Expects a JSON object with string fields type and sdp. A missing field throws JSONException,
     * and a type of answer maps to SessionDescription.Type.ANSWER.
     */
    private void setRemoteDescription(SdpObserver sdpObserver, JSONObject data) throws JSONException {
        SessionDescription description = new SessionDescription(SessionDescription.Type.fromCanonicalForm(data.getString("type")), data.getString("sdp"));
        peerConnection.setRemoteDescription(sdpObserver, description);
    }

    /**
     * Both wrappers pass straight through to setRemoteDescription; the observer given decides what
     * follows. With OfferSdpObserver the flow ends, while with AnswerSdpObserver an answer is
     * created.
     */
    private void applyRemoteDescription(SdpObserver sdpObserver, JSONObject data) throws JSONException {
        setRemoteDescription(sdpObserver, data);
    }

    private void applyRemoteAnswer(SdpObserver sdpObserver, JSONObject data) throws JSONException {
        setRemoteDescription(sdpObserver, data);
    }

    /**
     * On the first call localStream is null, so the stream is only added. Later calls remove the
     * previous MediaStream first, so just one local stream stays attached. peerConnection must
     * already be set.
     */
    private void setLocalStream(OutgoingVideoStream stream) {
        if (localStream != null) {
            peerConnection.removeStream(localStream.getMediaStream());
        }
        localStream = stream;
        peerConnection.addStream(stream.getMediaStream());
        // Announces the new media so that the peer replies with connection-lock-confirm.
        signalingChannel.sendNumber("connection-lock", Math.random());
    }

    /**
     * Incoming candidates are converted through IceCandidateDto, the same shape that
     * onIceCandidate sends, before reaching WebRTC.
     */
    private void addIceCandidate(JSONObject data) {
        final IceCandidateDto candidate = (IceCandidateDto) JsonConverter.fromJsonObject(data, IceCandidateDto.class);
        peerConnection.addIceCandidate(candidate.toIceCandidate());
    }

    /**
     * Each call builds a separate Observable for one event name on the signaling channel.
     */
    private Observable listenFor(String event) {
        return JsonEventObservables.create(signalingChannel, event);
    }

    /**
     * Activity and permission results are handed to the track factory unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        mediaTrackProvider.forwardActivityResult(requestCode, resultCode, data);
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mediaTrackProvider.forwardPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * AnswerSdpObserver also uses these constraints when creating the answer, so both sides ask to
     * receive video.
     */
    private MediaConstraints createOfferConstraints() {
        final MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        return constraints;
    }

    private void logError(Throwable throwable) {
        Logger2.log(TAG, throwable.toString(), throwable);
    }

    /**
     * Holds the created offer between onCreateSuccess and onSetSuccess, because onSetSuccess
     * receives no description argument.
     */
    class OfferSdpObserver implements SdpObserver {

        private final PeerConnection connection;
        private SessionDescription description;

        OfferSdpObserver(PeerConnection pc) {
            this.connection = pc;
        }

        /**
         * Passes itself as the observer, so the successful local set comes back to onSetSuccess.
         */
        @Override
        public void onCreateSuccess(SessionDescription description) {
            this.description = description;
            connection.setLocalDescription(this, description);
        }

        @Override
        public void onSetSuccess() {
            // A HAVE_LOCAL_OFFER state means the local offer was just set, so it is sent. After
            // the remote answer is set, nothing is sent.
            if (connection.signalingState() == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {
                try {
                    final JSONObject json = new JSONObject();
                    json.put("type", "offer");
                    json.put("sdp", description.description);
                    signalingChannel.emit("offer-add-description", json);
                } catch (Throwable e) {
                    Logger2.log(TAG, "Failed to build session description", e);
                }
            }
        }

        @Override
        public void onCreateFailure(String s) {
            Logger2.log(TAG, "Failed to create offer, reason: " + s);
        }

        /**
         * The message depends on whether a remote description exists yet. If none exists, the
         * failure is reported as a local set; otherwise it is reported as a remote set.
         */
        @Override
        public void onSetFailure(String s) {
            if (connection.getRemoteDescription() == null) {
                Logger2.log(TAG, "Failed to set local session description, reason: " + s);
            } else {
                Logger2.log(TAG, "Failed to set remote session description, reason: " + s);
            }
        }
    }

    /**
     * A successful set of a remote offer leaves the HAVE_REMOTE_OFFER state, so an answer is
     * created. Its onCreateSuccess sets it locally, and the following successful set sends
     * it as "answer-add-description".
     */
    class AnswerSdpObserver implements SdpObserver {

        private final PeerConnection connection;
        private SessionDescription description;

        AnswerSdpObserver(@NonNull PeerConnection connection) {
            this.connection = connection;
        }

        @Override
        public void onCreateSuccess(SessionDescription description) {
            // Stored because the later onSetSuccess sends it without receiving it.
            this.description = description;
            connection.setLocalDescription(this, description);
        }

        @Override
        public void onSetSuccess() {
            // Any state other than HAVE_REMOTE_OFFER is treated as the local answer having been
            // set.
            if (connection.signalingState() == PeerConnection.SignalingState.HAVE_REMOTE_OFFER) {
                connection.createAnswer(this, createOfferConstraints());
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", "answer");
                    json.put("sdp", description.description);
                    signalingChannel.emit("answer-add-description", json);
                } catch (Throwable e) {
                    Logger2.log(TAG, "Failed to build session description", e);
                }
            }
        }

        @Override
        public void onCreateFailure(String s) {
            Logger2.log(TAG, "Failed to create offer, reason: " + s);
        }

        @Override
        public void onSetFailure(String s) {
            if (connection.getRemoteDescription() == null) {
                Logger2.log(TAG, "Failed to set local session description, reason: " + s);
            } else {
                Logger2.log(TAG, "Failed to set remote session description, reason: " + s);
            }
        }
    }

    /**
     * Acts only on remote stream additions and local ICE candidates. Signaling, ICE connection and
     * gathering changes lead to no action.
     */
    class PeerConnectionObserver extends BasePeerConnectionObserver {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            newState.toString();
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            newState.toString();
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            newState.toString();
        }

        @Override
        public void onAddStream(MediaStream remoteStream) {
            // Pushes remote streams into the subject behind connectAsOfferer's result.
            remoteStreamSubject.onNext(remoteStream);
        }

        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            final IceCandidateDto candidate = IceCandidateDto.fromIceCandidate(iceCandidate);
            // Each locally gathered candidate is sent to the peer, which applies it in
            // addIceCandidate.
            signalingChannel.emitLazy("add-ice-candidate", candidate);
        }
    }
}
