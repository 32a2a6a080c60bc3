/*
 * Immutable pair of an API key id and secret that Gson serializes as api_key_id and
 * api_key_secret. Neither field has a getter.
 */
package com.zenrolix;

import androidx.annotation.NonNull;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the API key attributes
 */
public class ApiKeyCredentials {
    @NonNull
    @SerializedName("api_key_id")
    private final String apiKeyId;

    @NonNull
    @SerializedName("api_key_secret")
    private final String apiKeySecret;

    public ApiKeyCredentials(@NonNull String apiKeyId, @NonNull String apiKeySecret) {
        this.apiKeyId = apiKeyId;
        this.apiKeySecret = apiKeySecret;
    }
}
