/*
 * Converts two server message shapes, ChatMessageResponse and TranscriptMessage, into ChatMessage
 * or one of its sender-specific subclasses. Every converter copies the same fields and builds the
 * sender through Sender.from. The two shapes differ only in where the text lives (content or text)
 * and where the time lives (timestampMillis or createdAtMillis). The typed converters check the
 * sender type first and throw IllegalStateException through error() on a mismatch. The plain
 * ChatMessage converters accept any sender type.
 */
package com.zenrolix.androidsdk.chat

import com.zenrolix.ChatMessageResponse
import com.zenrolix.TranscriptMessage

/**
 * Copies the internal sender field by field. picture and url are each null-checked, and
 * url.orElse(null) turns an absent value into null, so imageUrl is set only when a picture url is
 * present.
 */
fun ChatMessage.Sender.Companion.from(senderInternal: com.zenrolix.Sender): ChatMessage.Sender {
    return ChatMessage.Sender(
        senderType = senderInternal.type,
        href = senderInternal.href,
        id = senderInternal.id,
        name = senderInternal.name,
        imageUrl = senderInternal.picture?.url?.orElse(null)
    )
}

/**
 * No sender check is made here, so a response with an UNKNOWN sender still yields a plain
 * ChatMessage whose isOperator is false.
 */
fun ChatMessage.Companion.from(chatMessageResponse: ChatMessageResponse): ChatMessage {
    return ChatMessage(id = chatMessageResponse.messageId,
        content = chatMessageResponse.content,
        timestamp = chatMessageResponse.timestampMillis,
        senderData = ChatMessage.Sender.from(chatMessageResponse.sender),
        deliveredAt = chatMessageResponse.deliveredAt,
        attachment = chatMessageResponse.attachment,
        metadata = chatMessageResponse.metadata
    )
}

/**
 * Same mapping as the response version, except that text goes into content and createdAtMillis
 * goes into timestamp.
 */
fun ChatMessage.Companion.from(transcriptMessageResponse: TranscriptMessage): ChatMessage {
    return ChatMessage(id = transcriptMessageResponse.messageId,
        content = transcriptMessageResponse.text,
        timestamp = transcriptMessageResponse.createdAtMillis,
        senderData = ChatMessage.Sender.from(transcriptMessageResponse.sender),
        deliveredAt = transcriptMessageResponse.deliveredAt,
        attachment = transcriptMessageResponse.attachment,
        metadata = transcriptMessageResponse.metadata
    )
}

fun VisitorMessage.Companion.from(chatMessageResponse: ChatMessageResponse): VisitorMessage {
    // The guard runs before any field is read. For example, a response sent by an operator makes
    // this throw IllegalStateException("Invalid sender type") instead of returning a mislabelled
    // VisitorMessage.
    if (chatMessageResponse.sender.type != Chat.Participant.VISITOR) error("Invalid sender type")
    return VisitorMessage(id = chatMessageResponse.messageId,
        content = chatMessageResponse.content,
        timestamp = chatMessageResponse.timestampMillis,
        senderData = ChatMessage.Sender.from(chatMessageResponse.sender),
        deliveredAt = chatMessageResponse.deliveredAt,
        attachment = chatMessageResponse.attachment,
        metadata = chatMessageResponse.metadata
    )
}

fun VisitorMessage.Companion.from(transcriptMessageResponse: TranscriptMessage): VisitorMessage {
    // Same guard for transcript entries. A caller converting a mixed transcript has to choose the
    // converter by sender type first, or fall back to ChatMessage.from.
    if (transcriptMessageResponse.sender.type != Chat.Participant.VISITOR) error("Invalid sender type")
    return VisitorMessage(id = transcriptMessageResponse.messageId,
        content = transcriptMessageResponse.text,
        timestamp = transcriptMessageResponse.createdAtMillis,
        senderData = ChatMessage.Sender.from(transcriptMessageResponse.sender),
        deliveredAt = transcriptMessageResponse.deliveredAt,
        attachment = transcriptMessageResponse.attachment,
        metadata = transcriptMessageResponse.metadata
    )
}

fun OperatorMessage.Companion.from(chatMessageResponse: ChatMessageResponse): OperatorMessage {
    // Only OPERATOR passes. The resulting senderData is what the operatorId, operatorHref,
    // operatorName and operatorImageUrl getters read.
    if (chatMessageResponse.sender.type != Chat.Participant.OPERATOR) error("Invalid sender type")
    return OperatorMessage(id = chatMessageResponse.messageId,
        content = chatMessageResponse.content,
        timestamp = chatMessageResponse.timestampMillis,
        senderData = ChatMessage.Sender.from(chatMessageResponse.sender),
        deliveredAt = chatMessageResponse.deliveredAt,
        attachment = chatMessageResponse.attachment,
        metadata = chatMessageResponse.metadata
    )
}

fun OperatorMessage.Companion.from(transcriptMessageResponse: TranscriptMessage): OperatorMessage {
    // Transcript variant of the operator guard, reading text and createdAtMillis.
    if (transcriptMessageResponse.sender.type != Chat.Participant.OPERATOR) error("Invalid sender type")
    return OperatorMessage(id = transcriptMessageResponse.messageId,
        content = transcriptMessageResponse.text,
        timestamp = transcriptMessageResponse.createdAtMillis,
        senderData = ChatMessage.Sender.from(transcriptMessageResponse.sender),
        deliveredAt = transcriptMessageResponse.deliveredAt,
        attachment = transcriptMessageResponse.attachment,
        metadata = transcriptMessageResponse.metadata
    )
}

fun SystemMessage.Companion.from(chatMessageResponse: ChatMessageResponse): SystemMessage {
    // Only SYSTEM passes, so a VISITOR, OPERATOR or UNKNOWN sender throws.
    if (chatMessageResponse.sender.type != Chat.Participant.SYSTEM) error("Invalid sender type")
    return SystemMessage(id = chatMessageResponse.messageId,
        content = chatMessageResponse.content,
        timestamp = chatMessageResponse.timestampMillis,
        senderData = ChatMessage.Sender.from(chatMessageResponse.sender),
        deliveredAt = chatMessageResponse.deliveredAt,
        attachment = chatMessageResponse.attachment,
        metadata = chatMessageResponse.metadata
    )
}

fun SystemMessage.Companion.from(transcriptMessageResponse: TranscriptMessage): SystemMessage {
    // Transcript variant with the same SYSTEM check.
    if (transcriptMessageResponse.sender.type != Chat.Participant.SYSTEM) error("Invalid sender type")
    return SystemMessage(id = transcriptMessageResponse.messageId,
        content = transcriptMessageResponse.text,
        timestamp = transcriptMessageResponse.createdAtMillis,
        senderData = ChatMessage.Sender.from(transcriptMessageResponse.sender),
        deliveredAt = transcriptMessageResponse.deliveredAt,
        attachment = transcriptMessageResponse.attachment,
        metadata = transcriptMessageResponse.metadata
    )
}
