package com.zenrolix.androidsdk.comms;

/**
 * Tracks the current audio and video media participants are making.
 */
public interface OperatorMediaState extends MediaState {

    /**
     * Returns the current operator audio.
     *
     * @return Current OperatorAudio.
     */
    @Override
    Audio getAudio();

    /**
     * Returns the current operator video.
     *
     * @return Ready for watching OperatorVideo.
     */
    @Override
    Video getVideo();
}
