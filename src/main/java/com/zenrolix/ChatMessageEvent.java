/*
 * Chat event descriptor that pairs the name "chat-message" with the ChatMessage class, so a
 * listener keyed by that name can be typed as ChatMessage.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.chat.Chat;
import com.zenrolix.androidsdk.chat.ChatMessage;

public class ChatMessageEvent implements Chat.ChatEvent<ChatMessage> {

    @NonNull
    @Override
    public Class<ChatMessage> getType() {
        return ChatMessage.class;
    }

    @NonNull
    @Override
    public String getName() {
        return "chat-message";
    }
}
