/*
 * Carries an outgoing visitor message for Gson serialization: the content, site id, queue ids, an
 * optional attachment and an optional list of webhooks, with the source fixed by the constructor.
 */
package com.zenrolix;

import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.chat.MessageAttachment;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class MessagePayload {
    @SerializedName("source")
    private final String source;
    @SerializedName("content")
    private final String content;
    @SerializedName("site_id")
    private final String siteId;
    @SerializedName("queue_ids")
    private final String[] queueIds;
    @SerializedName("attachment")
    private final MessageAttachment attachment;
    @SerializedName("webhooks")
    @Nullable
    public final List<FcmMessage> webhooks;

    public MessagePayload(String content, String siteId, String[] queueIds, MessageAttachment attachment, @Nullable List<FcmMessage> webhooks) {
        // Set here rather than passed in, so every payload built by this constructor reports
        // "visitor_integrator" as its source.
        source = "visitor_integrator";
        this.content = content;
        this.siteId = siteId;
        this.queueIds = queueIds;
        this.attachment = attachment;
        this.webhooks = webhooks;
    }
}
