/*
 * Gson-mapped response with a message id and text that converts into a visitor-sent chat message.
 */
package com.zenrolix

import com.zenrolix.androidsdk.chat.Chat
import com.zenrolix.androidsdk.chat.ChatMessage
import com.zenrolix.androidsdk.chat.VisitorMessage
import com.google.gson.annotations.SerializedName

data class SecureMessageResponse(
    @field:SerializedName("id") private val messageId: String,
    @field:SerializedName("message") private val message: String
) {

    fun toVisitorMessage(): VisitorMessage {
        return VisitorMessage(
            id = messageId,
            content = message,
            timestamp = System.currentTimeMillis(),
            senderData = ChatMessage.Sender(Chat.Participant.VISITOR)
        )
    }
}
