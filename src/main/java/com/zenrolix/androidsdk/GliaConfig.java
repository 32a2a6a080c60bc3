/*
 * Immutable SDK configuration: site key, app token, site id, Android context, region, locale
 * override, activity request code and base domain. It is created through one of four constructors
 * or the Builder, which always uses the full constructor and supplies a default request code.
 * Deprecated paths log their use through Logger2. No path stores an API token.
 */
package com.zenrolix.androidsdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.Logger2;

public class GliaConfig {
    private static final String TAG = "GliaConfig";

    /**
     * Null unless a key is passed to one of the two key-taking constructors or set on the Builder.
     */
    private final SiteApiKey siteApiKey;
    private final String appToken;
    private final String siteId;
    private final Context context;
    private final String region;
    private final String manualLocaleOverride;
    private final int requestCode;
    /**
     * Stays null in the deprecated constructor and in the key constructor without a locale
     * override.
     */
    private final String baseDomain;

    /**
     * The apiToken argument is discarded, and the site key, locale override and base domain are
     * left null.
     */
    @Deprecated
    public GliaConfig(String appToken, String apiToken, String siteId, Context context, String region,
                      int requestCode) {
        Logger2.logDeprecatedMethodUse(TAG, "GliaConfig(String, String, String, Context, String, int)");
        this.appToken = appToken;
        this.siteId = siteId;
        this.context = context;
        this.region = region;
        this.requestCode = requestCode;
        this.siteApiKey = null;
        this.manualLocaleOverride = null;
        this.baseDomain = null;
    }

    /**
     * Delegates to the full constructor with no site key and no locale override. Here baseDomain
     * comes before requestCode, but in the full constructor it comes last.
     */
    public GliaConfig(String appToken, String siteId, Context context, String region, String baseDomain,
                      int requestCode) {
        this((SiteApiKey) null, appToken, siteId, context, region, null, requestCode, baseDomain);
    }

    /**
     * Sets the site key but leaves the locale override and base domain null.
     */
    public GliaConfig(SiteApiKey siteApiKey, String appToken, String siteId, Context context, String region,
                      int requestCode) {
        this.siteApiKey = siteApiKey;
        this.appToken = appToken;
        this.siteId = siteId;
        this.context = context;
        this.region = region;
        this.manualLocaleOverride = null;
        this.requestCode = requestCode;
        this.baseDomain = null;
    }

    /**
     * Full constructor. The Builder and the base-domain constructor both end up here.
     */
    public GliaConfig(SiteApiKey siteApiKey, String appToken, String siteId, Context context, String region,
                      String manualLocaleOverride, int requestCode, String baseDomain) {
        this.siteApiKey = siteApiKey;
        this.appToken = appToken;
        this.siteId = siteId;
        this.context = context;
        this.region = region;
        this.manualLocaleOverride = manualLocaleOverride;
        this.requestCode = requestCode;
        this.baseDomain = baseDomain;
    }

    /**
     * Lets the nested Builder log deprecated use under the same tag.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * Logs deprecated use and always returns null, since no constructor keeps the API token.
     */
    @Deprecated
    public String getApiToken() {
        Logger2.logDeprecatedMethodUse(TAG, "getApiToken()");
        return null;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getBaseDomain() {
        return baseDomain;
    }

    public Context getContext() {
        return context;
    }

    @Nullable
    public String getManualLocaleOverride() {
        return manualLocaleOverride;
    }

    public String getRegion() {
        return region;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public SiteApiKey getSiteApiKey() {
        return siteApiKey;
    }

    public String getSiteId() {
        return siteId;
    }

    public static class Builder {
        SiteApiKey siteApiKey;
        String appToken;
        String siteId;
        Context context;
        String region;
        String manualLocaleOverride;
        String baseDomain;
        /**
         * Default request code, used unless setRequestCode is called. The GliaConfig constructors
         * have no default and take the code explicitly.
         */
        int requestCode = 45554442;

        /**
         * No field is checked, so any unset value reaches the config as null and the request code
         * keeps its default.
         */
        @NonNull
        public GliaConfig build() {
            return new GliaConfig(siteApiKey,
                    appToken, siteId, context, region, manualLocaleOverride, requestCode, baseDomain);
        }

        /**
         * Logs deprecated use and ignores the value.
         */
        @Deprecated
        @NonNull
        public Builder setApiToken(@Nullable String apiToken) {
            Logger2.logDeprecatedMethodUse(GliaConfig.getTag(), "setApiToken(String)");
            return this;
        }

        /**
         * Deprecated but still effective: it logs the deprecated use and then stores the value.
         */
        @Deprecated
        @NonNull
        public Builder setAppToken(@Nullable String appToken) {
            Logger2.logDeprecatedMethodUse(GliaConfig.getTag(), "setAppToken(String)");
            this.appToken = appToken;
            return this;
        }

        @NonNull
        public Builder setBaseDomain(@Nullable String baseDomain) {
            this.baseDomain = baseDomain;
            return this;
        }

        @NonNull
        public Builder setContext(@Nullable Context context) {
            this.context = context;
            return this;
        }

        @NonNull
        public Builder setManualLocaleOverride(@Nullable String manualLocaleOverride) {
            this.manualLocaleOverride = manualLocaleOverride;
            return this;
        }

        @NonNull
        public Builder setRegion(@Nullable String region) {
            this.region = region;
            return this;
        }

        public Builder setRequestCode(int code) {
            requestCode = code;
            return this;
        }

        @NonNull
        public Builder setSiteApiKey(@Nullable SiteApiKey siteApiKey) {
            this.siteApiKey = siteApiKey;
            return this;
        }

        @NonNull
        public Builder setSiteId(@Nullable String siteId) {
            this.siteId = siteId;
            return this;
        }
    }

    /**
     * Region code strings that can be passed to setRegion or the constructors.
     */
    public static class Regions {
        @NonNull
        public static String US = "us";
        @NonNull
        public static String EU = "eu";
    }
}
