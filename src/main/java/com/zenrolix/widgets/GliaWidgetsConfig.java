/*
 * Holds the widgets' settings in final fields copied from a mutable Builder. GliaWidgets.init
 * reads the getters once to build the core's configuration, and it keeps the whole object so the
 * company name can be read later. Every Builder setter accepts null and returns the same builder
 * so calls can be chained. build does no checks, so any value that was never set reaches the core
 * as null.
 */
package com.zenrolix.widgets;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.SiteApiKey;

/**
 * The widgets' configuration. GliaWidgets.init passes the site fields to the core's GliaConfig;
 * the company name is shown on the call screen.
 */
public class GliaWidgetsConfig {
    private final String companyName;
    private final SiteApiKey siteApiKey;
    private final String siteId;
    private final String region;
    private final Context context;
    /**
     * Remote UI settings (the app's colors, as JSON). The plain screens of this layer take their
     * look from the app's theme, so nothing reads it.
     */
    private final String uiJsonRemoteConfig;

    /**
     * Copies the builder's fields when build runs, so later setter calls on the same builder do
     * not change a config that is already built.
     */
    private GliaWidgetsConfig(Builder builder) {
        this.companyName = builder.companyName;
        this.siteApiKey = builder.siteApiKey;
        this.siteId = builder.siteId;
        this.region = builder.region;
        this.context = builder.context;
        this.uiJsonRemoteConfig = builder.uiJsonRemoteConfig;
    }

    public String getCompanyName() {
        return companyName;
    }

    public SiteApiKey getSiteApiKey() {
        return siteApiKey;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getRegion() {
        return region;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The fields are package-private and start as null. Each setter overwrites the previous value,
     * so the last call wins.
     */
    public static class Builder {
        String companyName;
        SiteApiKey siteApiKey;
        String siteId;
        String region;
        Context context;
        String uiJsonRemoteConfig;

        @NonNull
        public Builder setCompanyName(@Nullable String companyName) {
            this.companyName = companyName;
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

        @NonNull
        public Builder setRegion(@Nullable String region) {
            this.region = region;
            return this;
        }

        @NonNull
        public Builder setContext(@Nullable Context context) {
            this.context = context;
            return this;
        }

        @NonNull
        public Builder setUiJsonRemoteConfig(@Nullable String uiJsonRemoteConfig) {
            this.uiJsonRemoteConfig = uiJsonRemoteConfig;
            return this;
        }

        /**
         * Each call returns a new config with the builder's current values, so the builder can be
         * reused afterwards.
         */
        @NonNull
        public GliaWidgetsConfig build() {
            return new GliaWidgetsConfig(this);
        }
    }
}
