/*
 * Immutable id and secret pair held as a site key. Both are annotated non-null, but neither is
 * checked at run time.
 */
package com.zenrolix.androidsdk;

import androidx.annotation.NonNull;

public class SiteApiKey {
    private final String id;
    private final String secret;

    public SiteApiKey(@NonNull String id, @NonNull String secret) {
        this.id = id;
        this.secret = secret;
    }

    public String getId() {
        return id;
    }

    public String getSecret() {
        return secret;
    }
}
