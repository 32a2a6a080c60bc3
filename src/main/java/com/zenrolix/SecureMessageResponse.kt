package com.zenrolix

import com.zenrolix.androidsdk.chat.Chat
import com.zenrolix.androidsdk.chat.ChatMessage
import com.zenrolix.androidsdk.chat.VisitorMessage
import l3.c_2

data class SecureMessageResponse(
    @field:c_2("id") private val messageId: String,
    @field:c_2("message") private val message: String
) {

    /**
     * The timestamp is the local time of conversion, not a value from the response, so each call
     * gives a new one.
     */
    fun toVisitorMessage(): VisitorMessage {
        return VisitorMessage(
            messageId = messageId,
            message = message,
            timestamp = System.currentTimeMillis(),
            sender = ChatMessage.Sender(Chat.Participant.VISITOR)
        )
    }
}
