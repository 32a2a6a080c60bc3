/*
 * Gson model of an offer to add audio or video to an engagement, with the offer id, engagement id
 * and target participant. MediaUpgradeRequest reads the directions to choose which permissions to
 * request and to initialize its superclass, and it hands the payload back when accepting or
 * declining.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.chat.Chat;
import com.zenrolix.androidsdk.comms.MediaDirection;
import com.google.gson.annotations.SerializedName;

public class MediaUpgradeOfferPayload {
    @SerializedName("id")
    private String id;

    @SerializedName("audio")
    private MediaDirection audio;

    @SerializedName("video")
    private MediaDirection video;

    @SerializedName("engagement_id")
    private String engagementId;

    @SerializedName("target")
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
        // When the video direction is missing from the JSON, the field is null; callers get NONE
        // instead, so they never need to handle null.
        return video != null ? video : MediaDirection.NONE;
    }

    public MediaDirection audioDirection() {
        // The same null-to-NONE rule as videoDirection, applied to audio.
        return audio != null ? audio : MediaDirection.NONE;
    }

    public Chat.Participant target() {
        return target;
    }
}
