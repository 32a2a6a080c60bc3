/*
 * Models an engagement request carried in a push message and builds it from the message's string
 * map. parse first tries a single JSON field holding the whole request. If that field is absent,
 * empty or reads as null, it assembles the request from flattened dot-keyed fields, and gives null
 * when any required one is missing. FailReason and FailError describe why the request did not
 * succeed.
 */
package com.zenrolix

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Engagement request push notification model.
 */
internal data class PushNotificationEngagementRequest(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("site_id") val siteId: String,
    @field:SerializedName("visitor_id") val visitorId: String,
    @field:SerializedName("operator_id") val operatorId: String,
    @field:SerializedName("fail_reason") val failReason: FailReason,
    @field:SerializedName("fail_error") val failError: FailError? = null,
) {
    companion object {
        fun parse(gson: Gson, messageData: Map<String, String>): PushNotificationEngagementRequest? {
            return messageData["engagement_request"]?.takeIf(String::isNotEmpty)?.let { json ->
                gson.fromJson(json, PushNotificationEngagementRequest::class.java)
            } ?: run {
                // Each missing required key makes parse itself return null, not just this block.
                val id = messageData["engagement_request.id"] ?: return null
                val siteId = messageData["engagement_request.site_id"] ?: return null
                val visitorId = messageData["engagement_request.visitor_id"] ?: return null
                val operatorId = messageData["engagement_request.operator_id"] ?: return null

                // Gson parses the reason text as JSON into the enum; an empty, missing or
                // unmatched value makes the whole parse return null.
                val failReason = messageData["engagement_request.fail_reason"]?.takeIf(String::isNotEmpty)?.let {
                    gson.fromJson(it, FailReason::class.java)
                } ?: return null

                // The error is kept only when both type and ref are non-empty; message is optional
                // and stays null when absent.
                val failError = messageData["engagement_request.fail_error.type"]?.takeIf(String::isNotEmpty)?.let { type ->
                    messageData["engagement_request.fail_error.ref"]?.takeIf(String::isNotEmpty)?.let { ref ->
                        FailError(
                            type = type,
                            ref = ref,
                            message = messageData["engagement_request.fail_error.message"],
                        )
                    }
                }
                PushNotificationEngagementRequest(
                    id = id,
                    siteId = siteId,
                    visitorId = visitorId,
                    operatorId = operatorId,
                    failReason = failReason,
                    failError = failError,
                )
            }
        }
    }

    enum class FailReason {
        @SerializedName("rejected")
        REJECTED,

        @SerializedName("timed_out")
        TIMEOUT,

        @SerializedName("visitor_left")
        VISITOR_LEFT,

        @SerializedName("visitor_cancel")
        VISITOR_CANCELED,

        @SerializedName("operator_left")
        OPERATOR_LEFT,

        @SerializedName("operator_cancel")
        OPERATOR_CANCELED,

        @SerializedName("error")
        ERROR,

        /**
         * This constant has no serialized name, so Gson matches it only by the constant's own
         * name.
         */
        @RuntimeAnnotation
        UNKNOWN;
    }

    data class FailError(
        @field:SerializedName("type") val type: String,
        @field:SerializedName("ref") val ref: String,
        @field:SerializedName("message") val message: String? = null
    )

}
