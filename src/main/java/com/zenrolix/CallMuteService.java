/*
 * Sends the device-token and call-action requests for a conference. fetchDeviceToken wraps the
 * asynchronous token request in an RxJava Single and turns HTTP and transport failures into
 * SdkRuntimeException causes. setMuted sends a mute or unmute action and keeps only the newest one
 * in currentCall, which it and its callbacks read and clear. Both methods prepend "Bearer " to the
 * visitor token to form the Authorization header.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import java.io.EOFException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;

public class CallMuteService {
    private final DeviceTokenApi api;
    private Call<Void> currentCall;

    public Single<String> fetchDeviceToken(String visitorToken, String conferenceId) {
        final String bearer = "Bearer " + visitorToken;
        // Single.create runs its body once per subscription, so nothing is sent until someone
        // subscribes, and each subscriber triggers its own token request.
        return Single.create(callback -> this.enqueueDeviceToken(bearer, conferenceId, callback));
    }

    private void enqueueDeviceToken(String bearer, String conferenceId, final SingleEmitter<String> callback) {
        api.getDeviceToken(bearer, conferenceId).enqueue(callbackFor(callback));
    }

    public void setMuted(String visitorToken, String conferenceId, Boolean muted) {
        // Cancelling the previous action means that, when the user toggles quickly, only the
        // newest mute or unmute request stays active.
        if (currentCall != null) {
            currentCall.cancel();
        }
        final String bearer = "Bearer " + visitorToken;
        // muted is unboxed here, so a null Boolean throws NullPointerException.
        currentCall = api.sendCallAction(bearer, conferenceId, new ActionPayload(muted ? "mute" : "unmute"));
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable throwable) {
                // A cancelled call also reaches onFailure, so this identity check keeps a late
                // callback from an older call from clearing the newer currentCall.
                if (currentCall == call) {
                    currentCall = null;
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (!response.isSuccessful()) {
                    new Throwable(response.message());
                }
                if (currentCall == call) {
                    currentCall = null;
                }
            }
        });
    }

    private Callback<DeviceTokenResponse> callbackFor(SingleEmitter<String> callback) {
        return new Callback<DeviceTokenResponse>() {
            @Override
            public void onFailure(@NonNull Call<DeviceTokenResponse> call, @NonNull Throwable error) {
                // EOFException and com.google.gson.JsonParseException map to INTERNAL_ERROR. Any other failure is
                // reported as NETWORK_TIMEOUT.
                if (error instanceof EOFException || error instanceof com.google.gson.JsonParseException) {
                    callback.onError(new SdkRuntimeException(error.getMessage(), SdkRuntimeException.ErrorCause.INTERNAL_ERROR));
                } else {
                    callback.onError(new SdkRuntimeException(error.getMessage(), SdkRuntimeException.ErrorCause.NETWORK_TIMEOUT));
                }
            }

            @Override
            public void onResponse(@NonNull Call<DeviceTokenResponse> call, @NonNull Response<DeviceTokenResponse> response) {
                if (response.isSuccessful()) {
                    // Success covers codes 200 to 299, and the emitted value is the device token
                    // read from the parsed body.
                    callback.onSuccess(response.body().getDeviceToken());
                } else if (response.code() >= 400 && response.code() < 500) {
                    callback.onError(new SdkRuntimeException(response.message(), SdkRuntimeException.ErrorCause.INVALID_INPUT));
                } else {
                    callback.onError(new SdkRuntimeException(response.message(), SdkRuntimeException.ErrorCause.INTERNAL_ERROR));
                }
            }
        };
    }

    public CallMuteService(String apiDomain) {
        this.api = ApiClientFactory2.createRetrofit(apiDomain).create(DeviceTokenApi.class);
    }
}
