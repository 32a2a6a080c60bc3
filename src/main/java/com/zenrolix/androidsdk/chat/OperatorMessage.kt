/*
 * Message from an operator. It adds no state of its own, only getters that read the sender record
 * passed up to ChatMessage, and its toString shows their values.
 */
package com.zenrolix.androidsdk.chat

import org.json.JSONObject

class OperatorMessage(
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
     * Returns operator_id.
     * @returns string
     */
    val operatorId: String? get() = senderData.id

    /**
     * Returns operator_href
     * @returns string
     */
    val operatorHref: String? get() = senderData.href

    /**
     * Returns the full name of the operator
     */
    val operatorName: String? get() = senderData.name

    /**
     * Null when the sender had no picture url, as produced by Sender.from.
     */
    val operatorImageUrl: String? get() = senderData.imageUrl

    /**
     * Prints the base fields plus the four operator getters, each of which reads senderData at
     * call time.
     */
    override fun toString(): String {
        return "OperatorMessage(" +
                "id='$id', " +
                "content='$content', " +
                "timestamp=$timestamp, " +
                "deliveredAt=$deliveredAt, " +
                "attachment=$attachment, " +
                "metadata=$metadata, " +
                "senderType=$senderType, " +
                "operatorId=$operatorId, " +
                "operatorHref=$operatorHref," +
                "operatorName=$operatorName, " +
                "operatorImageUrl=$operatorImageUrl" +
                ")"
    }

    /**
     * This empty companion is the receiver for OperatorMessage.from, which rejects any sender that
     * is not an operator.
     */
    companion object
}
