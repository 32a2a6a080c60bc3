package com.zenrolix.androidsdk.locale;

import com.zenrolix.androidsdk.RequestCallback;

/**
 * A locale manager to get custom locale properties, set override language, or get current locale information for SDK UI.
 */
public interface LocaleManager {
    /**
     * @return String of locale code like en(English), es(Spanish).
     */
    String getCurrentLocaleCode();

    /**
     * @param resource Which resource is needed to get
     */
    String getRemoteString(String resource);

    /**
     * @param callback will be called in case of change
     */
    void onLocaleChanged(RequestCallback<String> callback);

    /**
     * @param localeCode Language code like "en" or any other from a class Locale
     */
    void overrideLocaleCode(String localeCode);
}
