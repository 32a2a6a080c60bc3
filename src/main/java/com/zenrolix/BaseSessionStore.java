/*
 * Defines a session store whose access token, visitor id, expiry and secret come from subclasses,
 * while the push-notification token is kept in SharedPreferences under "visitor_fcm_token".
 * hasSession combines the subclass getters, so a session counts only when token, visitor id and
 * expiry are all present.
 */
package com.zenrolix;

import android.content.SharedPreferences;

import java.util.Date;
import java.util.Optional;

public abstract class BaseSessionStore {
    protected SharedPreferences preferences;

    abstract void clearSession();

    // One day from now.
    protected Date computeDefaultExpiry() {
        // 86400000 ms is 24 × 60 × 60 × 1000; SessionStore uses this value when it restores a
        // session.
        return new Date(System.currentTimeMillis() + 86400000L);
    }

    abstract Optional<String> getAccessToken();

    abstract Optional<Date> getExpiresAt();

    abstract String getSecret();

    abstract Optional<String> getVisitorId();

    /**
     * Does nothing by default; SessionStore overrides it to move the expiry.
     */
    public void refreshExpiry() {
    }

    abstract void restoreSession(VisitorAuth visitorAuth, String fcmToken);

    public BaseSessionStore(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    public Optional<String> getFcmToken() {
        return Optional.ofNullable(this.preferences.getString("visitor_fcm_token", null));
    }

    public void saveFcmToken(String token) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("visitor_fcm_token", token);
        // apply writes to disk in the background, but getFcmToken sees the new value at once
        // through the in-memory preferences.
        edit.apply();
    }

    public boolean hasSession() {
        if (!getAccessToken().isPresent() || !getVisitorId().isPresent()) {
            return false;
        }
        return getExpiresAt().isPresent();
    }
}
