package com.zenrolix;

import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.chat.MessageAttachment;

import java.util.List;

/**
 * Body of an outgoing visitor message.
 */
public class MessagePayload {
    @l3.c_2("source")
    private final String source;
    @l3.c_2("content")
    private final String content;
    @l3.c_2("site_id")
    private final String siteId;
    @l3.c_2("queue_ids")
    private final String[] queueIds;
    @l3.c_2("attachment")
    private final MessageAttachment attachment;
    @l3.c_2("webhooks")
    @Nullable
    public final List<FcmMessage> webhooks;

    public MessagePayload(String content, String siteId, String[] queueIds, MessageAttachment attachment, @Nullable List<FcmMessage> webhooks) {
        // Every payload carries this fixed source value; the constructor offers no way to change
        // it.
        source = "visitor_integrator";
        this.content = content;
        this.siteId = siteId;
        this.queueIds = queueIds;
        this.attachment = attachment;
        this.webhooks = webhooks;
    }
}
