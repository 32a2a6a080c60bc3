/*
 * Represents one message of a chat transcript response as read by Gson, and converts it to the
 * SDK's chat message type chosen by the sender's participant kind.
 */
package com.zenrolix

import com.zenrolix.androidsdk.chat.Chat
import com.zenrolix.androidsdk.chat.ChatMessage
import com.zenrolix.androidsdk.chat.OperatorMessage
import com.zenrolix.androidsdk.chat.SystemMessage
import com.zenrolix.androidsdk.chat.VisitorMessage
import com.zenrolix.androidsdk.chat.from
import org.json.JSONObject
import com.google.gson.annotations.SerializedName

/**
 * Chat transcripts response message.
 */
class TranscriptMessage(
    @field:SerializedName("id")
    val messageId: String,
    @field:SerializedName("message")
    val text: String,
    @field:SerializedName("created_at")
    private val createdAt: String,
    @field:SerializedName("sender")
    val sender: Sender,
    @field:SerializedName("target")
    private val target: Chat.Participant,
    @field:SerializedName("type")
    private val messageType: String? = null,
    @field:SerializedName("delivered_at")
    val deliveredAt: String? = null,
    @field:SerializedName("attachment")
    val attachment: MessageAttachmentImpl? = null,
    @field:SerializedName("metadata")
    val metadata: JSONObject? = null,
) {
    /**
     * Parsed from the ISO text on every access, not cached.
     */
    val createdAtMillis: Long get() = IsoDateUtils.parseToMillis(createdAt)

    /**
     * This when has no else branch, so these four cases cover every participant value; unknown
     * senders are logged and fall back to the generic ChatMessage form.
     */
    fun toChatMessage(): ChatMessage = when (sender.type) {
        Chat.Participant.VISITOR -> VisitorMessage.from(this)
        Chat.Participant.OPERATOR -> OperatorMessage.from(this)
        Chat.Participant.SYSTEM -> SystemMessage.from(this)
        Chat.Participant.UNKNOWN -> {
            Logger2.d("TranscriptMessageResponse", "UNKNOWN type message received")
            ChatMessage.from(this)
        }
    }
}
