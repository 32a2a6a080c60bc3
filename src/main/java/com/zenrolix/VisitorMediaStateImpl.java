package com.zenrolix;

import com.zenrolix.androidsdk.comms.VisitorMediaState;

/**
 * The visitor's audio and video state. All behaviour comes from MediaStateHolder.
 */
public class VisitorMediaStateImpl extends MediaStateHolder implements VisitorMediaState {
    VisitorMediaStateImpl(AudioSource audioSource, VideoSource videoSource) {
        super(audioSource, videoSource);
    }
}
