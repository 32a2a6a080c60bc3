/*
 * Immutable holder for a single access token string, which Gson reads and writes under the JSON
 * key access_token.
 */
package com.zenrolix;

import androidx.annotation.NonNull;
import com.google.gson.annotations.SerializedName;

public class AccessToken {
    @SerializedName("access_token")
    @NonNull
    private final String accessToken;

    public AccessToken(@NonNull String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
