/*
 * Starts a Twilio voice call for a conference. It fetches a device token through CallMuteService,
 * builds ConnectOptions that carry that token and the conference id, and connects through
 * VoiceConnector on the main thread. TwilioCallListener completes the returned Single with a
 * VoiceCallManager once the call connects, or with a mapped SdkRuntimeException on failure. Mute
 * changes from the call manager go back through CallMuteService.setMuted with the same visitor
 * token and conference id.
 */
package com.zenrolix;

import android.content.Context;

import androidx.annotation.NonNull;

import com.twilio.voice.CallException;
import com.twilio.voice.ConnectOptions;

import java.util.HashMap;
import java.util.Map;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleSource;

public class TwilioCallConnector {

    private final CallMuteService service;
    private final VoiceConnector options;

    TwilioCallConnector(CallMuteService audioCallMuteService, VoiceConnector connectOptions) {
        this.service = audioCallMuteService;
        this.options = connectOptions;
    }

    private ConnectOptions buildConnectOptions(String conferenceId, String token) {
        // The helper takes the token first, so its argument order is the reverse of this method's.
        return createConnectOptions(token, conferenceId);
    }

    @NonNull
    public Single<VoiceCallManager> connect(@NonNull String conferenceId, @NonNull String visitorToken, @NonNull Context context) {
        return service.fetchDeviceToken(visitorToken, conferenceId)
            .map(token -> buildConnectOptions(conferenceId, token))
            .flatMap(connectOptions -> connectWithOptions(conferenceId, context, visitorToken, connectOptions));
    }

    public TwilioCallConnector(CallMuteService service) {
        this(service, new VoiceConnector());
    }

    private SingleSource connectWithOptions(String conferenceId, Context context, String visitorToken, ConnectOptions connectOptions) {
        return createConnectCall(conferenceId, connectOptions, context, visitorToken);
    }

    private Single createConnectCall(String conferenceId, ConnectOptions connectOptions, Context context, String visitorToken) {
        // Single.create delays the connect until subscription, and the emitter is handed to the
        // listener, which completes it.
        return Single.create(callback -> startCall(conferenceId, visitorToken, context, connectOptions, callback));
    }

    private void startCall(String conferenceId, String visitorToken, Context context, ConnectOptions connectOptions, final SingleEmitter callback) {
        // The mute callback captures the visitor token and conference id, so later toggles reach
        // the same conference.
        final VoiceCallManager callManager = new VoiceCallManager(conferenceId, muted -> applyMute(visitorToken, conferenceId, muted));
        options
            .connectOnMainThread(context, connectOptions, new TwilioCallListener(this, callback, callManager));
    }

    private void applyMute(String visitorToken, String conferenceId, boolean muted) {
        service.setMuted(visitorToken, conferenceId, muted);
    }

    private ConnectOptions createConnectOptions(String token, String conferenceId) {
        Map<String, String> params = new HashMap<>();
        // The conference id is sent as a custom connect parameter named conference_id.
        params.put("conference_id", conferenceId);
        return new ConnectOptions.Builder(token)
            .params(params)
            .build();
    }

    private SdkRuntimeException mapError(CallException e) {
        int code = e.getErrorCode();
        // Error codes 31005, 31502 and 31530 map to NETWORK_TIMEOUT; any other code maps to
        // INTERNAL_ERROR.
        switch (code) {
            case 31005:
            case 31502:
            case 31530:
                return new SdkRuntimeException(e.getMessage(), SdkRuntimeException.ErrorCause.NETWORK_TIMEOUT);
            default:
                return new SdkRuntimeException(e.getMessage(), SdkRuntimeException.ErrorCause.INTERNAL_ERROR);
        }
    }

    /**
     * Package-level entry point that lets TwilioCallListener reach the private mapError.
     */
    static SdkRuntimeException mapCallError(TwilioCallConnector connector, CallException e) {
        return connector.mapError(e);
    }
}
