/*
 * Holds one chat message read through the Gson field names below and turns it into the chat model.
 * toChatMessage picks the message subclass from the sender's role; unknown senders are logged and
 * built as a plain ChatMessage.
 */
package com.zenrolix

import com.zenrolix.androidsdk.chat.Chat.Participant
import com.zenrolix.androidsdk.chat.Chat.Participant.OPERATOR
import com.zenrolix.androidsdk.chat.Chat.Participant.SYSTEM
import com.zenrolix.androidsdk.chat.Chat.Participant.UNKNOWN
import com.zenrolix.androidsdk.chat.Chat.Participant.VISITOR
import com.zenrolix.androidsdk.chat.ChatMessage
import com.zenrolix.androidsdk.chat.OperatorMessage
import com.zenrolix.androidsdk.chat.SystemMessage
import com.zenrolix.androidsdk.chat.VisitorMessage
import com.zenrolix.androidsdk.chat.from
import org.json.JSONObject
import com.google.gson.annotations.SerializedName

data class ChatMessageResponse(
    @SerializedName("id") val messageId: String,
    @SerializedName("content") val content: String,
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("sender") val sender: Sender,
    @SerializedName("engagement_id") val engagementId: String? = null,
    @SerializedName("target") val target: Participant? = null,
    @SerializedName("delivered_at") val deliveredAt: String? = null,
    @SerializedName("attachment") val attachment: MessageAttachmentImpl? = null,
    @SerializedName("metadata") val metadata: JSONObject? = null
) {
    /**
     * Parsed anew on every read; nothing is cached.
     */
    val timestampMillis: Long get() =
        IsoDateUtils.parseToMillis(timestamp)

    /**
     * True for operator, system and unknown senders alike.
     */
    fun isNotVisitor(): Boolean =
        sender.type != VISITOR

    /**
     * The when has no else branch, so these four roles are all it must cover; adding a role to
     * Participant stops this from compiling until a branch is added.
     */
    fun toChatMessage(): ChatMessage = when (sender.type) {
        VISITOR -> VisitorMessage.from(this)
        OPERATOR -> OperatorMessage.from(this)
        SYSTEM -> SystemMessage.from(this)
        // Logged at debug level only, then built with the generic factory, so the message is still
        // returned rather than dropped.
        UNKNOWN -> {
            Logger2.d("ChatMessageResponse", "UNKNOWN type message received")
            ChatMessage.from(this)
        }
    }
}
