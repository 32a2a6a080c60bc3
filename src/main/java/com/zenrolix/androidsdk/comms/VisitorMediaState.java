package com.zenrolix.androidsdk.comms;

/**
 * Tracks the current audio and video media participants are making.
 */
public interface VisitorMediaState extends MediaState {

    /**
     * Returns the current visitor audio.
     *
     * @return Audio State.
     */
    @Override
    Audio getAudio();

    /**
     * Returns current visitor video.
     *
     * @return Current visitor video.
     */
    @Override
    Video getVideo();
}
