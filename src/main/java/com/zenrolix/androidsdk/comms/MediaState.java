package com.zenrolix.androidsdk.comms;

/**
 * Tracks the current audio and video media participants are making.
 */
public interface MediaState {

    /**
     * Returns the current audio media.
     *
     * @return Current Audio.
     */
    Audio getAudio();

    /**
     * Returns the current video media.
     *
     * @return Current Video.
     */
    Video getVideo();
}
