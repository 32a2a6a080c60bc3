/*
 * An outgoing message made of content, an optional attachment and a message id. The secondary
 * constructors generate a random UUID as the id, while copy keeps the existing id. Equality
 * compares all three fields.
 */
package com.zenrolix.androidsdk.chat

import java.util.UUID

class SendMessagePayload(
    val content: String,
    val attachment: MessageAttachment?,
    val messageId: String,
) {
    /**
     * Every constructor delegates to the primary one, so this check always runs. For example,
     * content "" or "   " with a null attachment throws IllegalStateException.
     */
    init {
        if (content.isBlank() && attachment == null) {
            error("Ensure that both the `content` and `attachment` are not empty or null at the same time.")
        }
    }
    /**
     * Gives Java callers both a (content) and a (content, attachment) constructor. Each call
     * creates a new id, so two payloads with the same text are never equal.
     */
    @JvmOverloads
    constructor(content: String, attachment: MessageAttachment? = null) : this(
        content = content,
        attachment = attachment,
        messageId = UUID.randomUUID().toString()
    )
    /**
     * When the attachment is not a SingleChoiceAttachment, content falls back to "option". The
     * init check passes either way because the attachment is non-null.
     */
    constructor(attachment: MessageAttachment) : this(
        content = (attachment as? SingleChoiceAttachment)?.selectedOptionText ?: "option",
        attachment = attachment
    )

    // A copy keeps the original message id
    fun copy(content: String = this.content, attachment: MessageAttachment? = this.attachment): SendMessagePayload {
        return SendMessagePayload(content, attachment, messageId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SendMessagePayload

        if (content != other.content) return false
        if (attachment != other.attachment) return false
        if (messageId != other.messageId) return false

        return true
    }

    /**
     * Mixes the fields in the same order as equals with multiplier 31, and a null attachment
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = content.hashCode()
        result = 31 * result + (attachment?.hashCode() ?: 0)
        result = 31 * result + messageId.hashCode()
        return result
    }

    override fun toString(): String {
        return "SendMessagePayload(content='$content', attachment=$attachment, messageId='$messageId')"
    }
}
