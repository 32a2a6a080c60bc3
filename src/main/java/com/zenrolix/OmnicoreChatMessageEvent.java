/*
 * Describes the omnicore event named "omnicore-chat-message" and declares ChatMessage as its
 * payload class; it holds no state.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.Glia;
import com.zenrolix.androidsdk.chat.ChatMessage;

public final class OmnicoreChatMessageEvent implements Glia.OmnicoreEvent<ChatMessage> {
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Class<ChatMessage> getType() {
        return ChatMessage.class;
    }

    private static final String NAME = "omnicore-chat-message";

}
