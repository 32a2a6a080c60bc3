/*
 * Carries up to four credentials, each serialized under the JSON key in its annotation; every
 * field may be null, so a caller fills only the ones it has, and the constructor stores all four
 * unchanged.
 */
package com.zenrolix;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/** Request body for authentication. */
public class AuthRequest {

    /**
     * The device token is a nested object, while the other three credentials are plain strings.
     */
    @SerializedName("native_mobile_visitor")
    @Nullable
    public DeviceToken nativeMobileVisitor;

    @SerializedName("id_token")
    @Nullable
    public String idToken;

    @SerializedName("external_access_token")
    @Nullable
    public String externalAccessToken;

    @SerializedName("access_token")
    @Nullable
    public String accessToken;



    public AuthRequest(@Nullable DeviceToken nativeMobileVisitor, @Nullable String idToken, @Nullable String externalAccessToken, @Nullable String accessToken) {
        this.nativeMobileVisitor = nativeMobileVisitor;
        this.idToken = idToken;
        this.externalAccessToken = externalAccessToken;
        this.accessToken = accessToken;
    }
}
