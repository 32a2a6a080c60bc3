/*
 * Gson-mapped audio and video channel settings for an engagement, where each channel has a
 * direction, an optional conference id and a type. The constructor gives the conference id to
 * audio only and sets both types to BROWSER. Equality and hashing compare every channel field.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.comms.MediaDirection;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class MediaSettings {
    @SerializedName("audio")
    private MediaChannel audio;
    @SerializedName("video")
    private MediaChannel video;

    public MediaSettings(MediaDirection audioDirection, MediaDirection videoDirection, String audioConferenceId) {
        audio = new MediaChannel(audioDirection, audioConferenceId);
        video = new MediaChannel(videoDirection, null);
    }

    public MediaChannel getAudio() {
        return audio;
    }

    public MediaChannel getVideo() {
        return video;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        MediaSettings that = (MediaSettings) object;
        // The negated chain returns true only when both channels match under Objects.equals, nulls
        // included.
        return !Objects.equals(audio, that.audio) || !Objects.equals(video, that.video) ? false : true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(audio, video);
    }

    public static class MediaChannel {
        @SerializedName("direction")
        private MediaDirection direction;
        @SerializedName("conference_id")
        private String conferenceId;
        @SerializedName("type")
        private MedraSessionManager.AudioType type;

        public MediaChannel(MediaDirection direction, String conferenceId) {
            this.direction = direction;
            this.conferenceId = conferenceId;
            this.type = MedraSessionManager.AudioType.BROWSER;
        }

        /**
         * Package-private accessors read whatever the constructor or JSON supplied.
         */
        String getConferenceId() {
            return conferenceId;
        }

        boolean isActive() {
            // Any direction except NONE counts as active, null included.
            return direction != MediaDirection.NONE;
        }

        boolean isTwoWay() {
            // Only TWO_WAY counts; any other direction, or null, gives false.
            return direction == MediaDirection.TWO_WAY;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (object == null || getClass() != object.getClass()) return false;
            MediaChannel that = (MediaChannel) object;
            // Direction and type are enums compared by identity, while the conference id uses
            // Objects.equals, so two null ids match.
            return direction != that.direction || type != that.type || !Objects.equals(conferenceId, that.conferenceId) ? false : true;
        }

        @Override
        public int hashCode() {
            return Objects.hash(direction,type,conferenceId);
        }
    }
}
