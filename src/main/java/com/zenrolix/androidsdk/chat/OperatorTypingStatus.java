package com.zenrolix.androidsdk.chat;

/**
 * Whether the operator is typing in the chat.
 */
public interface OperatorTypingStatus {
    boolean isOperatorTyping();
}
