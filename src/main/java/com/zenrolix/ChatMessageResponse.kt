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

data class ChatMessageResponse(
    @l3.c_2("id") val messageId: String,
    @l3.c_2("content") val content: String,
    @l3.c_2("timestamp") val timestamp: String,
    @l3.c_2("sender") val sender: Sender,
    @l3.c_2("engagement_id") val engagementId: String? = null,
    @l3.c_2("target") val target: Participant? = null,
    @l3.c_2("delivered_at") val deliveredAt: String? = null,
    @l3.c_2("attachment") val attachment: MessageAttachmentImpl? = null,
    @l3.c_2("metadata") val metadata: JSONObject? = null
) {
    /**
     * Fails on a timestamp the parser cannot read.
     */
    fun getTimestampMillis(): Long =
        IsoDateUtils.parseToMillis(timestamp)

    /**
     * True for OPERATOR, SYSTEM and UNKNOWN senders alike.
     */
    fun isNotVisitor(): Boolean =
        sender.type != VISITOR

    /**
     * The when covers every Participant value with no else, so adding a value stops compilation
     * until it is handled here.
     */
    fun toChatMessage(): ChatMessage = when (sender.type) {
        VISITOR -> VisitorMessage.from(this)
        OPERATOR -> OperatorMessage.from(this)
        SYSTEM -> SystemMessage.from(this)
        // Unrecognized senders still produce a generic message rather than being dropped.
        UNKNOWN -> {
            Logger.d("ChatMessageResponse", "UNKNOWN type message received")
            ChatMessage.from(this)
        }
    }
}
