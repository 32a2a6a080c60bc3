/*
 * Gson request body for starting an engagement. The source is fixed to sdk and the visitor
 * capabilities to FeatureFlags.DEFAULT. The constructor fills the other fields: media options,
 * webhooks and the context asset id may be null, while visitor metadata is marked non-null. Every
 * field is public and final, so a body cannot change once it is built.
 */
package com.zenrolix;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.Engagement;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EngagementRequest3 {
    @SerializedName("source")
    public final String source = "sdk";
    @SerializedName("visitor_capabilities")
    public final FeatureFlags visitorCapabilities = FeatureFlags.DEFAULT;
    @SerializedName("site_id")
    public final String siteId;
    @SerializedName("media")
    public final Engagement.MediaType media;
    @SerializedName("operator_id")
    public final String operatorId;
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

    /**
     * The assetId argument is stored as visitorContextAssetId and serialized under
     * visitor_context_asset_id.
     */
    public EngagementRequest3(String siteId,
                              Engagement.MediaType media,
                              String operatorId,
                              @Nullable OneWayOptions mediaOptions,
                              @Nullable List<FcmMessage> webhooks,
                              @Nullable String assetId,
                              @NonNull BrowserInfo visitorMetadata) {
        this.siteId = siteId;
        this.media = media;
        this.operatorId = operatorId;
        this.mediaOptions = mediaOptions;
        this.webhooks = webhooks;
        this.visitorContextAssetId = assetId;
        this.visitorMetadata = visitorMetadata;
    }
}
