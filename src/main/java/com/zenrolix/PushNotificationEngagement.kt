/*
 * Builds an engagement record from a push notification's data map, first from a JSON payload under
 * one key and otherwise from flattened dotted keys. The serialized names on the class and its enum
 * define the wire format that gson reads. The flat path rebuilds the current and previous
 * sub-engagements from their own key groups, and each is dropped on its own when incomplete.
 */
package com.zenrolix

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Only the id and the engagement request id are required. The other fields default to null when
 * absent.
 */
data class PushNotificationEngagement(
    @SerializedName("id") val id: String,
    @SerializedName("engagement_request_id") val engagementRequestId: String,
    @SerializedName("transfer_request_id") val transferRequestId: String? = null,
    @SerializedName("visitor_id") val visitorId: String? = null,
    @SerializedName("end_reason") val endReason: EndReason? = null,
    @SerializedName("current_sub_engagement") val currentSubEngagement: SubEngagement? = null,
    @SerializedName("previous_sub_engagement") val previousSubEngagement: SubEngagement? = null,
) {

    /**
     * Wire strings such as visitor_hung_up map to these constants through their serialized names.
     */
    enum class EndReason {
        @SerializedName("visitor_hung_up") VISITOR_HUNG_UP,
        @SerializedName("operator_hung_up") OPERATOR_HUNG_UP,
        @SerializedName("visitor_left") VISITOR_LEFT,
        @SerializedName("operator_left") OPERATOR_LEFT,
        @RuntimeAnnotation UNKNOWN,
    }

    companion object {

        /**
         * Returns null only when neither path yields an engagement. A value under any read key
         * that is not a String makes its cast throw.
         */
        fun fromMessageData(gson: Gson, messageData: Map<String, Any>): PushNotificationEngagement? {
            (messageData["engagement"] as String?)?.let { engagementJson ->
                if (engagementJson.isNotEmpty()) {
                    // A non-null result returns from the whole method at once. A null result or an
                    // empty payload falls through to the flat keys.
                    gson.fromJson(engagementJson, PushNotificationEngagement::class.java)
                        ?.let { return it }
                }
            }

            // A missing id or request id returns null from the method. Empty strings still pass
            // here, since neither value is filtered with takeIf.
            return (messageData["engagement.id"] as String?)?.let engagementId@ { engagementId ->
                return (messageData["engagement.engagement_request_id"] as String?)?.let engagementRequestId@ { engagementRequestId ->
                    val transferRequestId = messageData["engagement.transfer_request_id"] as String?
                    val visitorId = messageData["engagement.visitor_id"] as String?
                    val endReason = (messageData["engagement.end_reason"] as String?)?.takeIf { it.isNotEmpty() }?.let { gson.fromJson(it, EndReason::class.java) }

                    // The end reason above is optional: when it is absent or empty it stays null
                    // instead of failing the call. A sub-engagement is built only when its id,
                    // operator id and site id are all non-empty, and channel_url may be null. For
                    // example, id s1 with an empty operator_id gives a null current
                    // sub-engagement, but the engagement is still returned.
                    val currentSubEngagementId = messageData["engagement.current_sub_engagement.id"] as String?
                    val currentSubEngagement: SubEngagement? = if (currentSubEngagementId.isNullOrEmpty()) null else {
                        (messageData["engagement.current_sub_engagement.operator_id"] as String?)?.takeIf { it.isNotEmpty() }?.let operatorId@ { operatorId ->
                            (messageData["engagement.current_sub_engagement.site_id"] as String?)?.takeIf { it.isNotEmpty() }?.let siteId@ { siteId ->
                                SubEngagement(
                                    currentSubEngagementId,
                                    operatorId,
                                    siteId,
                                    messageData["engagement.current_sub_engagement.channel_url"] as String?,
                                )
                            }
                        }
                    }

                    // The previous sub-engagement follows the same rules, read from its own key
                    // group.
                    val previousSubEngagementId = messageData["engagement.previous_sub_engagement.id"] as String?
                    val previousSubEngagement: SubEngagement? = if (previousSubEngagementId.isNullOrEmpty()) null else {
                        (messageData["engagement.previous_sub_engagement.operator_id"] as String?)?.takeIf { it.isNotEmpty() }?.let operatorId@ { operatorId ->
                            (messageData["engagement.previous_sub_engagement.site_id"] as String?)?.takeIf { it.isNotEmpty() }?.let siteId@ { siteId ->
                                SubEngagement(
                                    previousSubEngagementId,
                                    operatorId,
                                    siteId,
                                    messageData["engagement.previous_sub_engagement.channel_url"] as String?,
                                )
                            }
                        }
                    }

                    // On the flat path, incomplete sub-engagements above never make this result
                    // null.
                    PushNotificationEngagement(
                        engagementId,
                        engagementRequestId,
                        transferRequestId,
                        visitorId,
                        endReason,
                        currentSubEngagement,
                        previousSubEngagement,
                    )
                }
            }
        }
    }
}
