/*
 * Gson-serialized holder of message content, kind, target participant and attachment under the
 * keys content, type, target and attachment. With no getters, its fields are set once by the
 * constructor and read by Gson through reflection.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.chat.Chat;
import com.zenrolix.androidsdk.chat.MessageAttachment;
import com.google.gson.annotations.SerializedName;

public class SendMessageBody {
    @SerializedName("content")
    private String content;
    @SerializedName("type")
    private ChatMessageKind type;
    @SerializedName("target")
    private Chat.Participant target;
    @SerializedName("attachment")
    private MessageAttachment attachment;

    public SendMessageBody(String content, ChatMessageKind type, Chat.Participant target, MessageAttachment attachment) {
        this.content = content;
        this.type = type;
        this.target = target;
        this.attachment = attachment;
    }
}
