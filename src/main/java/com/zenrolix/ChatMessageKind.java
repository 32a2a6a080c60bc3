package com.zenrolix;

import com.google.gson.annotations.SerializedName;

/**
 * The type of an outgoing chat message.
 */
public enum ChatMessageKind {
    @SerializedName("chat")
    CHAT
}
