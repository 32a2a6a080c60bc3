package com.zenrolix;

import com.zenrolix.androidsdk.chat.Chat;
import com.zenrolix.androidsdk.comms.MediaDirection;

/**
 * Offer data; the accessors for audio and video never return null.
 */
public class MediaUpgradeOfferPayload {
    @l3.c_2("id")
    private String id;

    @l3.c_2("audio")
    private MediaDirection audio;

    @l3.c_2("video")
    private MediaDirection video;

    @l3.c_2("engagement_id")
    private String engagementId;

    @l3.c_2("target")
    private Chat.Participant target;

    public MediaUpgradeOfferPayload(String id,
                                    MediaDirection audio,
                                    MediaDirection video,
                                    Chat.Participant target,
                                    String engagementId) {
        this.id = id;
        this.audio = audio;
        this.video = video;
        this.target = target;
        this.engagementId = engagementId;
    }

    public String engagementId() {
        return engagementId;
    }

    public String id() {
        return id;
    }

    public MediaDirection videoDirection() {
        // A missing direction reads as NONE, so callers can compare with == without a null check.
        return video != null ? video : MediaDirection.NONE;
    }

    public MediaDirection audioDirection() {
        // Same NONE default as videoDirection.
        return audio != null ? audio : MediaDirection.NONE;
    }

    public Chat.Participant target() {
        return target;
    }
}
