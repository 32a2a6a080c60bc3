package com.zenrolix;

import androidx.annotation.Nullable;

import l3.c_2;

/** Request body for authentication. */
public class AuthRequest {

    @c_2("native_mobile_visitor")
    @Nullable
    public DeviceToken nativeMobileVisitor;

    @c_2("id_token")
    @Nullable
    public String idToken;

    @c_2("external_access_token")
    @Nullable
    public String externalAccessToken;

    @c_2("access_token")
    @Nullable
    public String accessToken;



    public AuthRequest(@Nullable DeviceToken nativeMobileVisitor, @Nullable String idToken, @Nullable String externalAccessToken, @Nullable String accessToken) {
        this.nativeMobileVisitor = nativeMobileVisitor;
        this.idToken = idToken;
        this.externalAccessToken = externalAccessToken;
        this.accessToken = accessToken;
    }
}
