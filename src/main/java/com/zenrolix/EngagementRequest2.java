/*
 * Gson request body for starting an engagement: site, media type, target queue ids, optional media
 * options, webhooks and context asset, and browser metadata. source and visitor_capabilities are
 * fixed per instance to "sdk" and FeatureFlags.DEFAULT, and the constructor cannot change them.
 */
package com.zenrolix;

import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.Engagement;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class EngagementRequest2 {
    @SerializedName("site_id")
    public final String siteId;
    @SerializedName("media")
    public final Engagement.MediaType media;
    @SerializedName("queue_ids")
    public final String[] queueIds;
    @SerializedName("source")
    public final String source = "sdk";
    @SerializedName("visitor_capabilities")
    public final FeatureFlags visitorCapabilities = FeatureFlags.DEFAULT;
    /**
     * The nullable fields stay null when not supplied; by default Gson leaves null fields out of
     * the output unless serializeNulls is set.
     */
    @SerializedName("media_options")
    @Nullable
    public final OneWayOptions mediaOptions;
    @SerializedName("webhooks")
    @Nullable
    public final List<FcmMessage> webhooks;
    @SerializedName("visitor_context_asset_id")
    @Nullable
    public final String visitorContextAssetId;
    @SerializedName("visitor_metadata")
    public final BrowserInfo visitorMetadata;

    public EngagementRequest2(String siteId, Engagement.MediaType mediaType, String[] queueIds,
                              @Nullable OneWayOptions mediaOptions, @Nullable List<FcmMessage> webhooks,
                              @Nullable String visitorContextAssetId, BrowserInfo metadata) {
        this.siteId = siteId;
        this.media = mediaType;
        // The array is stored by reference, so later changes made by the caller show up in the
        // serialized body.
        this.queueIds = queueIds;
        this.mediaOptions = mediaOptions;
        this.webhooks = webhooks;
        this.visitorContextAssetId = visitorContextAssetId;
        this.visitorMetadata = metadata;
    }
}
