/*
 * Builds a chat message from a push notification's data map. It first tries a single JSON payload
 * and otherwise falls back to flattened dotted keys. The nested enums give the wire names that
 * gson maps to each status and sender type.
 */
package com.zenrolix

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Both engagement ids are optional. Every other field must be present for the flat-key path to
 * produce a message.
 */
data class PushNotificationChatMessage (
    val timestamp: String,
    val messageId: String,
    val engagementId: String? = null,
    val subEngagementId: String? = null,

    val content: String,
    val status: MessageStatus,
    val sender: SenderType,
    val target: SenderType
) {

    enum class MessageStatus {
        @SerializedName("sent") SENT, @SerializedName("delivered") DELIVERED, @RuntimeAnnotation UNKNOWN, }
    enum class SenderType {
        @SerializedName("visitor") VISITOR, @SerializedName("operator") OPERATOR, @SerializedName("monitor") MONITOR, @SerializedName("system") SYSTEM, @SerializedName("omniguide") OMNIGUIDE, @RuntimeAnnotation UNKNOWN
    }

    data class Sender(
        @SerializedName("type") val type: SenderType
    )

    companion object {

        /**
         * Returns null when neither path yields a message. A value under any read key that is not
         * a String makes its cast throw instead.
         */
        fun fromMessageData(gson: Gson, messageData: Map<String, Any>): PushNotificationChatMessage? {
            val messageJson = messageData["message"] as String?
            if (!messageJson.isNullOrEmpty()) {
                // Only a non-empty payload is parsed. If gson returns null, the method goes on to
                // the flat keys rather than returning.
                val pushNotificationChatMessage = gson.fromJson(messageJson, PushNotificationChatMessage::class.java)
                if (pushNotificationChatMessage != null) return pushNotificationChatMessage
            }

            // Each return inside these lambdas exits fromMessageData itself, so a missing
            // timestamp, id or content ends the whole call with null.
            return (messageData["message.timestamp"] as String?)?.let { timestamp ->
                return (messageData["message.id"] as String?)?.let messageId@ { messageId ->
                    val engagementId = messageData["message.engagement_id"] as String?
                    val subEngagementId = messageData["message.sub_engagement_id"] as String?
                    return (messageData["message.content"] as String?)?.let content@ { content ->
                        val status = (messageData["message.status"] as String?)?.takeIf { it.isNotEmpty() }?.let { gson.fromJson(it, MessageStatus::class.java) } ?: return null
                        // Like the status above, the sender type and target must be present,
                        // non-empty and decodable through gson. If not, the elvis return ends the
                        // call with null: a message with content but no message.status yields
                        // null.
                        val sender = (messageData["message.sender.type"] as String?)?.takeIf { it.isNotEmpty() }?.let { gson.fromJson(it, SenderType::class.java) } ?: return null
                        val target = (messageData["message.target"] as String?)?.takeIf { it.isNotEmpty() }?.let { gson.fromJson(it, SenderType::class.java) } ?: return null

                        PushNotificationChatMessage(
                            timestamp,
                            messageId,
                            engagementId,
                            subEngagementId,
                            content,
                            status,
                            sender,
                            target
                        )
                    }
                }
            }
        }
    }
}
