/*
 * Holds request, active and ended engagement lists read by Gson, each empty by default, and looks
 * them up by site or id, wrapping single hits in Optional.
 */
package com.zenrolix

import com.zenrolix.androidsdk.EngagementRequest
import java.util.Optional
import com.google.gson.annotations.SerializedName

/**
 * Current engagement state.
 */
internal data class EngagementState(
    @field:SerializedName("requests")
    val requests: List<EngagementRequestPayload> = emptyList(),
    @field:SerializedName("engagements")
    private val engagements: List<Engagement2> = emptyList(),
    @field:SerializedName("ended_engagements")
    private val endedEngagements: List<EndedEngagementInternal> = emptyList(),
) {
    fun filterEngagementsBySite(siteId: String): List<Engagement2> = engagements.filter { it.hasSiteId(siteId) }

    fun filterEndedBySite(siteId: String): List<EndedEngagementInternal> = endedEngagements.filter { it.isForSite(siteId) }

    /**
     * The first match by id wins, and no match gives an empty Optional.
     */
    fun findById(id: String): Optional<Engagement2> = Optional.ofNullable(engagements.firstOrNull { it.id == id })

    fun getOutcome(engagementRequestId: String): Optional<EngagementRequest.Outcome> =
        requests.filter {
            // Requests without an outcome are skipped, so a matching request that is still pending
            // yields empty; with duplicate ids the earliest in the list wins.
            it.outcome != null && it.id == engagementRequestId
        }.map { it.outcome }.firstOrNull().let { Optional.ofNullable(it) }
}
