package com.zenrolix;

import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.Engagement;

import java.util.List;

/**
 * Request body for starting an engagement. source and visitorCapabilities are the same for every
 * instance; the nullable fields may be left null.
 */
public class EngagementRequest2 {
    @l3.c_2("site_id")
    public final String siteId;
    @l3.c_2("media")
    public final Engagement.MediaType media;
    @l3.c_2("queue_ids")
    public final String[] queueIds;
    /**
     * Always "sdk"; the constructor cannot change it.
     */
    @l3.c_2("source")
    public final String source = "sdk";
    @l3.c_2("visitor_capabilities")
    public final FeatureFlags visitorCapabilities = FeatureFlags.DEFAULT;
    @l3.c_2("media_options")
    @Nullable
    public final OneWayOptions mediaOptions;
    @l3.c_2("webhooks")
    @Nullable
    public final List<FcmMessage> webhooks;
    @l3.c_2("visitor_context_asset_id")
    @Nullable
    public final String visitorContextAssetId;
    @l3.c_2("visitor_metadata")
    public final BrowserInfo visitorMetadata;

    public EngagementRequest2(String siteId, Engagement.MediaType mediaType, String[] queueIds,
                              @Nullable OneWayOptions mediaOptions, @Nullable List<FcmMessage> webhooks,
                              @Nullable String visitorContextAssetId, BrowserInfo metadata) {
        this.siteId = siteId;
        this.media = mediaType;
        this.queueIds = queueIds;
        this.mediaOptions = mediaOptions;
        this.webhooks = webhooks;
        this.visitorContextAssetId = visitorContextAssetId;
        this.visitorMetadata = metadata;
    }
}
