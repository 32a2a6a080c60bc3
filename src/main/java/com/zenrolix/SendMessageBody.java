package com.zenrolix;

import com.zenrolix.androidsdk.chat.Chat;
import com.zenrolix.androidsdk.chat.MessageAttachment;

/**
 * Holder for an outgoing message. Fields are set only in the constructor and have no getters.
 */
public class SendMessageBody {
    @l3.c_2("content")
    private String content;
    @l3.c_2("type")
    private ChatMessageKind type;
    @l3.c_2("target")
    private Chat.Participant target;
    @l3.c_2("attachment")
    private MessageAttachment attachment;

    public SendMessageBody(String content, ChatMessageKind type, Chat.Participant target, MessageAttachment attachment) {
        this.content = content;
        this.type = type;
        this.target = target;
        this.attachment = attachment;
    }
}
