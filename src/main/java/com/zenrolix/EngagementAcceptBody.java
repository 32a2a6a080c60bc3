/*
 * Gson request body for accepting an engagement: action accept, text media, default visitor
 * capabilities and an optional context asset id.
 */
package com.zenrolix;

import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.Engagement;

import com.google.gson.annotations.SerializedName;

public class EngagementAcceptBody {
    @SerializedName("action")
    String action = "accept";
    @SerializedName("media")
    String media = Engagement.MediaType.TEXT.name().toLowerCase();
    @SerializedName("visitor_capabilities")
    public final FeatureFlags visitorCapabilities = FeatureFlags.DEFAULT;
    @SerializedName("visitor_context_asset_id")
    @Nullable
    public String visitorContextAssetId;

    public EngagementAcceptBody(@Nullable String visitorAssetId) {
        this.visitorContextAssetId = visitorAssetId;
    }
}
