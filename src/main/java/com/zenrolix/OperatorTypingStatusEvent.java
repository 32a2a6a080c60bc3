/*
 * Pairs the chat event name "operator-typing-status" with OperatorTypingStatus as its payload
 * type.
 */
package com.zenrolix;

import androidx.annotation.NonNull;

import com.zenrolix.androidsdk.chat.Chat;
import com.zenrolix.androidsdk.chat.OperatorTypingStatus;

public class OperatorTypingStatusEvent implements Chat.ChatEvent<OperatorTypingStatus> {
    @NonNull
    @Override
    public String getName() {
        return "operator-typing-status";
    }

    @NonNull
    @Override
    public Class<OperatorTypingStatus> getType() {
        return OperatorTypingStatus.class;
    }
}
