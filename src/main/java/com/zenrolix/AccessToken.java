package com.zenrolix;

import androidx.annotation.NonNull;

/**
 * Holds a single token string.
 */
public class AccessToken {
    @l3.c_2("access_token")
    @NonNull
    private final String accessToken;

    /**
     * The getter returns the string unchanged.
     */
    public AccessToken(@NonNull String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
