/*
 * Keeps the access token, visitor id and ISO-formatted expiry in memory only, while the FCM token
 * goes through the parent's SharedPreferences storage. restoreSession fills all three fields with
 * a one-day expiry, so hasSession becomes true. clearSession empties them but leaves the stored
 * FCM token.
 */
package com.zenrolix;

import android.content.SharedPreferences;

import java.util.Date;
import java.util.Optional;

public class SessionStore extends BaseSessionStore {
    private static final String TAG = "Glia:" + SessionStore.class.getSimpleName();
    private String accessToken;
    /**
     * Stored as a string and parsed by getExpiresAt on every read.
     */
    private String expiresAt;
    private String visitorId;

    public SessionStore(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    @Override
    void clearSession() {
        this.visitorId = null;
        this.accessToken = null;
        this.expiresAt = null;
    }

    @Override
    public Optional<Date> getExpiresAt() {
        return Optional.ofNullable(this.expiresAt).map(IsoDateUtils::parseDate);
    }

    @Override
    String getSecret() {
        // This store never provides a secret.
        return null;
    }

    @Override
    public void refreshExpiry() {
        // Sets the expiry to the current moment, replacing the one-day value set by
        // restoreSession.
        this.expiresAt = IsoDateUtils.formatUtc(new Date());
    }

    @Override
    public void restoreSession(VisitorAuth visitorAuth, String str) {
        this.accessToken = visitorAuth.getAccessToken();
        this.visitorId = visitorAuth.getId();
        // The expiry lies one day ahead: restoring at 10:00 UTC stores 10:00 UTC on the following
        // day.
        this.expiresAt = IsoDateUtils.formatUtc(computeDefaultExpiry());
        super.saveFcmToken(str);
    }

    @Override
    public Optional<String> getAccessToken() {
        return Optional.ofNullable(this.accessToken);
    }

    @Override
    public Optional<String> getVisitorId() {
        return Optional.ofNullable(this.visitorId);
    }
}
