/*
 * Visitor media state that hands its audio and video sources straight to the parent holder.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.comms.VisitorMediaState;

public class VisitorMediaStateImpl extends MediaStateHolder implements VisitorMediaState {
    VisitorMediaStateImpl(VoiceCallManager audioSource, MediaSession videoSource) {
        super(audioSource, videoSource);
    }
}
