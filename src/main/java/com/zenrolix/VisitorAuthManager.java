/*
 * Tracks visitor authentication state and chooses which of two stores backs the session: the
 * preference-backed visitor store when no auth token is set, and the session store otherwise.
 * Setting the token through the constructors, setAuthToken or reset reselects activeStorage, and
 * most getters delegate to whichever store is active at call time. saveSession writes into the
 * active store and ends verification. reset clears both stores and falls back to preference
 * storage, while clearSession clears only the session store. The behavior starts as
 * FORBIDDEN_DURING_ENGAGEMENT.
 */
package com.zenrolix;

import android.content.SharedPreferences;

import com.zenrolix.androidsdk.visitor.Authentication;

import java.util.Date;
import java.util.Objects;
import java.util.Optional;

public class VisitorAuthManager {
    private static final String logTag = "Glia:" + VisitorAuthManager.class.getSimpleName();
    public final BaseSessionStore sessionStorage;
    public final BaseSessionStore preferenceStorage;
    private String authToken;
    private String authCode;
    private boolean engagementInProgress = false;
    /**
     * Volatile, so a change made on one thread is seen by readers on another; the other fields
     * carry no such guarantee.
     */
    private volatile boolean verifying = false;
    private Authentication.Behavior behavior;
    public BaseSessionStore activeStorage;

    public VisitorAuthManager(String authToken, SharedPreferences preferences, String companyName) {
        behavior = Authentication.Behavior.FORBIDDEN_DURING_ENGAGEMENT;
        sessionStorage = new SessionStore(preferences);
        preferenceStorage = new VisitorStorage(preferences, companyName);
        setAuthToken(authToken);
    }

    /**
     * Also reselects the store, but the choice depends only on authToken, so changing the code
     * alone never switches stores.
     */
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
        updateActiveStorage();
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
        updateActiveStorage();
    }

    public void setVerifying(boolean verifying) {
        this.verifying = verifying;
    }

    public void setBehavior(Authentication.Behavior behavior) {
        this.behavior = behavior;
    }

    // Without an auth token the preference storage is used, otherwise the session storage
    private void updateActiveStorage() {
        if (this.authToken == null) {
            activeStorage = preferenceStorage;
        } else {
            activeStorage = sessionStorage;
        }
    }

    public BaseSessionStore getActiveStorage() {
        // Throws NullPointerException if activeStorage is null; both constructors set it through
        // setAuthToken first.
        return Objects.requireNonNull(activeStorage);
    }

    public Authentication.Behavior getBehavior() {
        return behavior;
    }

    public Optional<String> getPreferenceAuth() {
        // Always reads the preference store, whichever store is active.
        return preferenceStorage.getAccessToken();
    }

    public Optional<String> getFcmToken() {
        return getActiveStorage().getFcmToken();
    }

    public Optional<Date> getExpiresAt() {
        return getActiveStorage().getExpiresAt();
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getSecret() {
        return getActiveStorage().getSecret();
    }

    public Optional<String> getAccessToken() {
        return getActiveStorage().getAccessToken();
    }

    public Optional<String> getVisitorId() {
        return getActiveStorage().getVisitorId();
    }


    public boolean hasSession() {
        return getActiveStorage().hasSession();
    }

    public boolean isVerifying() {
        return verifying;
    }

    public boolean isEngagementInProgress() {
        return engagementInProgress;
    }

    public void expireSession() {
        getActiveStorage().refreshExpiry();
    }

    public void saveSession(VisitorAuth visitorAuth, String fcmToken) {
        // The in-progress flag follows whether the auth came from external authentication; the
        // session then goes into the store active at this moment.
        this.engagementInProgress = visitorAuth.isAuthenticatedExternally();
        getActiveStorage().restoreSession(visitorAuth, fcmToken);
        setVerifying(false);
    }
    public void reset() {
        this.engagementInProgress = false;
        // Clearing the token first switches activeStorage back to the preference store before both
        // stores are wiped.
        setAuthToken(null);
        preferenceStorage.clearSession();
        sessionStorage.clearSession();
    }

    public void clearSession() {
        this.engagementInProgress = false;
        // Leaves the auth token and the preference store untouched, so the active store doesn't
        // change.
        sessionStorage.clearSession();
    }

    /**
     * Takes ready-made stores instead of building them from SharedPreferences; otherwise it sets
     * up the same defaults as the other constructor.
     */
    public VisitorAuthManager(String authToken, SessionStore sessionStorage, VisitorStorage preferenceStorage) {
        behavior = Authentication.Behavior.FORBIDDEN_DURING_ENGAGEMENT;
        this.sessionStorage = sessionStorage;
        this.preferenceStorage = preferenceStorage;
        setAuthToken(authToken);
    }
}
