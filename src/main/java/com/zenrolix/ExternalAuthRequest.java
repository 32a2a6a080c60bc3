package com.zenrolix;

/**
 * Body for external authentication. All four values are sent exactly as given, with no null checks
 * here.
 */
public final class ExternalAuthRequest {
    @l3.c_2("native_mobile_visitor")
    private DeviceToken visitor;

    @l3.c_2("id_token")
    private String idToken;

    @l3.c_2("external_access_token")
    private String externalAccessToken;

    @l3.c_2("secret")
    private String secret;

    public ExternalAuthRequest(DeviceToken visitor, String idToken, String externalAccessToken, String secret) {
        this.visitor = visitor;
        this.idToken = idToken;
        this.externalAccessToken = externalAccessToken;
        this.secret = secret;
    }
}
