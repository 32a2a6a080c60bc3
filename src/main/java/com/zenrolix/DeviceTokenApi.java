/*
 * Declares the two conference-scoped Retrofit calls: a versioned GET that returns the device
 * token, and a PATCH that sends a call action body. The Authorization parameter takes the complete
 * header value, so callers pass "Bearer " plus the token.
 */
package com.zenrolix;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.Path;

public interface DeviceTokenApi {
    @GET("conferences/{conference_id}/device_token")
    @Headers({"Accept: application/vnd.acme.v1+json", "Content-Type: application/json",
            "User-Agent: Acme Android SDK 1.8.1"})
    Call<DeviceTokenResponse> getDeviceToken(@Header("Authorization") String visitorToken,
                                            @Path("conference_id") String conferenceId);

    @PATCH("conferences/{conference_id}/call")
    @Headers({"Content-Type: application/json"})
    Call<Void> sendCallAction(@Header("Authorization") String visitorToken,
                             @Path("conference_id") String conferenceId,
                             @Body ActionPayload payload);

}
