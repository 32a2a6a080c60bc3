/*
 * Message from the system sender. It adds nothing to ChatMessage except a toString labelled
 * SystemMessage and an empty companion that serves as the receiver of SystemMessage.from, which
 * rejects other sender types.
 */
package com.zenrolix.androidsdk.chat

import org.json.JSONObject

class SystemMessage(
    id: String,
    content: String,
    timestamp: Long,
    senderData: Sender,
    deliveredAt: String? = null,
    attachment: MessageAttachment? = null,
    metadata: JSONObject? = null,
) : ChatMessage(
    id = id,
    content = content,
    timestamp = timestamp,
    senderData = senderData,
    deliveredAt = deliveredAt,
    attachment = attachment,
    metadata = metadata
) {
    /**
     * Same fields as ChatMessage.toString, under a different label.
     */
    override fun toString(): String {
        return "SystemMessage(" +
                "id='$id', " +
                "content='$content', " +
                "timestamp=$timestamp, " +
                "deliveredAt=$deliveredAt, " +
                "attachment=$attachment, " +
                "metadata=$metadata, " +
                "senderType=$senderType" +
                ")"
    }
    companion object
}
