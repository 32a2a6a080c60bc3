/*
 * Passes Twilio call events on to the connect Single and to the VoiceCallManager. A connect
 * failure or success completes the emitter, while disconnect, reconnect and ringing events go to
 * the call manager.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.twilio.voice.Call;
import com.twilio.voice.CallException;
import io.reactivex.rxjava3.core.SingleEmitter;

class TwilioCallListener implements Call.Listener {
    final TwilioCallConnector connector;
    final SingleEmitter callback;
    final VoiceCallManager callManager;

    TwilioCallListener(TwilioCallConnector connector, SingleEmitter callback, VoiceCallManager callManager) {
        this.connector = connector;
        this.callback = callback;
        this.callManager = callManager;
    }

    @Override
    public void onConnectFailure(@NonNull Call call, @NonNull CallException error) {
        callback.onError(this.connector.mapCallError(connector, error));
    }

    @Override
    public void onConnected(@NonNull Call call) {
        // The call is stored before the manager is emitted, so subscribers receive a manager that
        // is already bound to the live call.
        this.callManager.setCall(call);
        this.callback.onSuccess(this.callManager);
    }

    @Override
    public void onDisconnected(@NonNull Call call, CallException error) {
        // These lifecycle events do not touch the emitter; they go only to the call manager.
        this.callManager.onDisconnected(call, error);
    }

    @Override
    public void onReconnected(@NonNull Call call) {
        this.callManager.onReconnected(call);
    }

    @Override
    public void onReconnecting(@NonNull Call call, @NonNull CallException error) {
        this.callManager.onReconnecting(call, error);
    }

    @Override
    public void onRinging(@NonNull Call call) {
        this.callManager.onRinging(call);
    }
}
