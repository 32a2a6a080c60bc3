/*
 * Visitor credentials as returned by the visitor APIs: Gson fills the id, access token, optional
 * secret and the external-auth flag. The constructors set only the id, token and flag, leaving the
 * secret null.
 */
package com.zenrolix;

import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;

public class VisitorAuth {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("id")
    private String id;

    @SerializedName("secret")
    @Nullable
    private String secret;

    @SerializedName("authenticated_externally")
    private boolean authenticatedExternally;

    public VisitorAuth(String id, String accessToken) {
        this.id = id;
        this.accessToken = accessToken;
    }

    public VisitorAuth(String id, String accessToken, boolean authenticatedExternally) {
        this.id = id;
        this.accessToken = accessToken;
        this.authenticatedExternally = authenticatedExternally;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Builds the Authorization value used for attachment downloads; for example, token "abc" gives
     * "Bearer abc".
     */
    public String getBearerToken() {
        return "Bearer " + accessToken;
    }
    
    public String getId() {
        return id;
    }

    public String getSecret() {
        return secret;
    }

    /**
     * Boxes the primitive field, so the result is never null, and it is false when neither the
     * JSON nor the constructor set the flag.
     */
    public Boolean isAuthenticatedExternally() {
        return authenticatedExternally;
    }
}
