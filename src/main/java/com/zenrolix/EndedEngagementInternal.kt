/*
 * Gson-mapped record of an ended engagement with an optional end reason. isForSite is an exact
 * string comparison against the stored site id.
 */
package com.zenrolix

import com.google.gson.annotations.SerializedName

data class EndedEngagementInternal constructor(
    @SerializedName("id")
    val id: String,
    @SerializedName("platform")
    val platform: String,
    @SerializedName("site_id")
    val siteId: String,
    @SerializedName("end_reason")
    val endReason: HangUpReason?
) {
    fun isForSite(siteId: String): Boolean {
        return this.siteId == siteId
    }
}
