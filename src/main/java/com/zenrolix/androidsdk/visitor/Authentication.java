package com.zenrolix.androidsdk.visitor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.RequestCallback;

/**
 * Every request reports through RequestCallback<Void>. Success carries no value, so only the error
 * argument tells the outcomes apart. The deprecated authenticate overload takes the callback first
 * and has no access token; argument order is what separates it from the three-argument form.
 */
public interface Authentication {
    /**
     * Set through setBehavior, which takes a non-null value. The two settings differ only in
     * whether authentication may happen while an engagement is ongoing.
     */
    enum Behavior {
        /**
         * On this setting, Authentication is only possible when not in an engagement.
         */
        FORBIDDEN_DURING_ENGAGEMENT,
        /**
         * On this setting, visitor can authenticate during an ongoing engagement.
         */
        ALLOWED_DURING_ENGAGEMENT
    }

    /**
     * Returns true if the visitor is currently authenticated. False otherwise.
     *
     * @see #authenticate(String, String, RequestCallback)
     * @see #deauthenticate(RequestCallback)
     * @see #setBehavior(Behavior)
     *
     * @return true if visitor is authenticated; false otherwise
     */
    boolean isAuthenticated();

    /**
     * Authenticates the visitor by sending an auth token to the server.
     * <P>
     * The result of the request or an error is reported through the
     * {@link RequestCallback} param of the method call.
     *
     * @see #isAuthenticated()
     * @see #deauthenticate(RequestCallback)
     *
     * @param externalToken to authenticate visitor
     * @param externalAccessToken optional access token
     * @param onResult to be called to notify about authentication success or error cause
     */
    void authenticate(String externalToken, @Nullable String externalAccessToken,
                      RequestCallback<Void> onResult);

    /**
     * Refresh authentication with a new auth token.
     *
     * @param externalToken to authenticate visitor
     * @param externalAccessToken optional access token
     * @param onResult to be called to notify about authentication success or error cause
     */
    void refresh(String externalToken, @Nullable String externalAccessToken,
            RequestCallback<Void> onResult);

    /**
     * @deprecated use {@link #authenticate(String, String, RequestCallback) authenticate(externalToken, externalAccessToken, onResult)}
     */
    @Deprecated(since = "1.0.2")
    void authenticate(RequestCallback<Void> onResult, String externalToken);

    /**
     * De-authenticates the visitor.
     * <P>
     * The result of the request (success/error) is reported through the
     * {@link RequestCallback} param of the method call.
     *
     * @see #isAuthenticated()
     * @see #authenticate(String, String, RequestCallback)
     *
     * @param onResult to be called to notify about deauthentication success or error cause
     */
    void deauthenticate(RequestCallback<Void> onResult);

    /**
     * Specifies visitor authentication behavior.
     *
     * @param behavior to be set
     */
    void setBehavior(@NonNull Behavior behavior);

}
