package com.zenrolix

import com.google.gson.annotations.SerializedName

/**
 * Represents a sub-engagement.
 */
data class SubEngagement(
    @SerializedName("id") val id: String,
    @SerializedName("operator_id") val operatorId: String,
    @SerializedName("site_id") val siteId: String,
    @SerializedName("channel_url") val channelUrl: String? = null,
)
