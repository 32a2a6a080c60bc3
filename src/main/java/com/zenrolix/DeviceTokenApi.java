package com.zenrolix;

import retrofit2.Call;

/**
 * Returns plain Call objects so CallMuteService can enqueue them and cancel a pending mute.
 */
public interface DeviceTokenApi {
    @V4.f_2("conferences/{conference_id}/device_token")
    @V4.k_2({"Accept: application/vnd.acme.v1+json", "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"})
    Call<DeviceTokenResponse> getDeviceToken(@V4.i_2("Authorization") String visitorToken,
                                            @V4.s_2("conference_id") String conferenceId);

    /**
     * The body is an ActionPayload holding "mute" or "unmute".
     */
    @V4.n_2("conferences/{conference_id}/call")
    @V4.k_2({"Content-Type: application/json"})
    Call<Void> sendCallAction(@V4.i_2("Authorization") String visitorToken,
                             @V4.s_2("conference_id") String conferenceId,
                             @V4.a_2 ActionPayload payload);

}
