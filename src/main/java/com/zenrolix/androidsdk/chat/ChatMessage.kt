/*
 * Holds one received chat message and its sender record. The visitor, operator and system
 * subclasses reuse these fields. The sender type is read from senderData on each access instead of
 * being stored a second time.
 */
package com.zenrolix.androidsdk.chat

import com.zenrolix.Logger2
import com.zenrolix.className
import org.json.JSONObject

open class ChatMessage(
    val id: String,
    val content: String,
    val timestamp: Long,
    internal val senderData: Sender,
    val deliveredAt: String? = null,
    val attachment: MessageAttachment? = null,
    val metadata: JSONObject? = null,
) {
    /**
     * Returns the participant type of a sender
     */
    val sender: Chat.Participant
        get() {
            // Gives the same value as senderType and only adds a debug log line on each read.
            Logger2.debug(className(), "ChatMessage sender get()")
            return senderType
        }

    val senderType: Chat.Participant
        get() = senderData.senderType

    /**
     * Returns the boolean value of is operator or not
     */
    val isOperator: Boolean
        get() {
            // True only for OPERATOR, so VISITOR, SYSTEM and UNKNOWN senders all give false.
            Logger2.debug(className(), "ChatMessage isOperator get()")
            return senderType == Chat.Participant.OPERATOR
        }

    data class Sender(
        val senderType: Chat.Participant,
        val href: String? = null,
        val id: String? = null,
        val name: String? = null,
        val imageUrl: String? = null
    ) {
        companion object
    }

    override fun toString(): String {
        return "ChatMessage(" +
                "id='$id', " +
                "content='$content', " +
                "timestamp=$timestamp, " +
                "deliveredAt=$deliveredAt, " +
                "attachment=$attachment, " +
                "metadata=$metadata, " +
                "senderType=$senderType" +
                ")"
    }

    /**
     * This empty companion is the receiver for the ChatMessage.from(...) extension functions.
     */
    companion object
}
