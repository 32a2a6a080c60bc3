/*
 * Holds the optional audio and video controls for a call, deciding once at construction which of
 * them exist; the getters return the stored values or null.
 */
package com.zenrolix;

import androidx.annotation.Nullable;

import com.zenrolix.androidsdk.comms.Audio;
import com.zenrolix.androidsdk.comms.MediaState;
import com.zenrolix.androidsdk.comms.Video;

import java.util.List;

import org.webrtc.VideoTrack;

public abstract class MediaStateHolder implements MediaState {
    private Audio audio;
    private Video video;

    MediaStateHolder(VoiceCallManager voiceCallManager, MediaSession session) {
        super();

        // Audio exists only when a voice call manager is supplied.
        if (voiceCallManager != null){
            this.audio = new AudioController(voiceCallManager);
        }

        if (hasVideoTracks(session)){
            this.video = new RemoteVideo(session);
        }
    }

    private boolean hasMediaStream(MediaSession session) {
        return session != null && session.getMediaStream() != null;
    }

    private boolean hasVideoTracks(MediaSession session) {
        List<VideoTrack> videoTracks = null;
        // A null session and a null stream both count as having no video.
        if (hasMediaStream(session)) {
            videoTracks = session.getMediaStream().videoTracks;
        }

        // Video needs at least one track; an empty list makes getVideo return null.
        return videoTracks != null && !videoTracks.isEmpty();
    }

    @Nullable
    @Override
    public Audio getAudio() {
        return this.audio;
    }

    @Nullable
    @Override
    public Video getVideo() {
        return this.video;
    }
}
