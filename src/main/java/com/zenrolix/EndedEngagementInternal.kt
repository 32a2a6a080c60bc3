package com.zenrolix

import l3.c_2

data class EndedEngagementInternal constructor(
    @c_2("id")
    val id: String,
    @c_2("platform")
    val platform: String,
    @c_2("site_id")
    val siteId: String,
    @c_2("end_reason")
    val endReason: HangUpReason?
) {
    /**
     * Uses exact string equality, so case and whitespace differences mean a different site.
     */
    fun isForSite(siteId: String): Boolean {
        return this.siteId == siteId
    }
}
