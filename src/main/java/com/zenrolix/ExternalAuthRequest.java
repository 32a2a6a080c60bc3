/*
 * Gson body for renewing a visitor token: the device token is nested under native_mobile_visitor,
 * alongside the id token, external access token and visitor secret.
 * ChatApiRepository.renewVisitorToken builds it.
 */
package com.zenrolix;

import com.google.gson.annotations.SerializedName;

public final class ExternalAuthRequest {
    @SerializedName("native_mobile_visitor")
    private DeviceToken visitor;

    @SerializedName("id_token")
    private String idToken;

    @SerializedName("external_access_token")
    private String externalAccessToken;

    @SerializedName("secret")
    private String secret;

    public ExternalAuthRequest(DeviceToken visitor, String idToken, String externalAccessToken, String secret) {
        this.visitor = visitor;
        this.idToken = idToken;
        this.externalAccessToken = externalAccessToken;
        this.secret = secret;
    }
}
