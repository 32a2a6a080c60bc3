/*
 * Keeps the visitor session in SharedPreferences for a single site: access token, visitor id,
 * token expiry, push token and secret. Construction compares the given site id with the stored one
 * and wipes all stored data when they differ, so values saved for another site are dropped.
 */
package com.zenrolix;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.Optional;

public class VisitorStorage extends BaseSessionStore {
    private static final String TAG = "Glia:" + VisitorStorage.class.getSimpleName();

    /**
     * Stores the token and id with an expiry from computeDefaultExpiry rather than one taken from
     * auth. It then saves the push token and, when it is non-null, the secret. Writes use apply,
     * so they are asynchronous.
     */
    @Override
    public void restoreSession(VisitorAuth auth, String pushToken) {
        preferences.edit()
                .putString("visitor_access_token", auth.getAccessToken())
                .putString("visitor_id", auth.getId())
                .putString("access_token_expires_at", IsoDateUtils.formatUtc(computeDefaultExpiry()))
                .apply();

        saveFcmToken(pushToken);
        setSecret(auth.getSecret());
    }

    @Override
    public Optional getExpiresAt() {
        // Empty when no expiry is stored; otherwise the stored UTC string is parsed back with
        // IsoDateUtils.
        return Optional.ofNullable(preferences.getString("access_token_expires_at", null)).map(IsoDateUtils::parseDate);
    }

    public void setSecret(String secret) {
        // A null secret is ignored, so any secret already stored stays in place.
        if (secret == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("secret", secret);
        editor.apply();
    }

    @Override
    void clearSession() {
        // Clears every key, including site_id. The next construction then sees a changed site,
        // clears again and writes the id back.
        preferences.edit().clear().apply();
    }

    VisitorStorage(final SharedPreferences preferences, @NonNull final String siteId) {
        super(preferences);
        checkSiteId(siteId);
    }


    /**
     * siteId must be non-null, because equals is called on it. A first run with no stored id also
     * takes the clearing branch, which records the id.
     */
    private void checkSiteId(String siteId) {
        String persistedSiteId = preferences.getString("site_id", null);
        if (siteId.equals(persistedSiteId)) {
            return;
        }

        Logger2.logInfo(TAG, "Site id has changed, clearing visitor data for site.");
        preferences.edit().clear()
                .putString("site_id", siteId)
                .apply();
    }

    @Override
    String getSecret() {
        return preferences.getString("secret", null);
    }

    @Override
    public Optional getAccessToken() {
        return Optional.ofNullable(preferences.getString("visitor_access_token", null));
    }

    @Override
    public Optional getVisitorId() {
        return Optional.ofNullable(preferences.getString("visitor_id", null));
    }
}
