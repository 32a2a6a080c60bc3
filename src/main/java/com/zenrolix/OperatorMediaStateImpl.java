/*
 * Exposes MediaStateHolder as OperatorMediaState, passing the voice call manager and video session
 * to it unchanged.
 */
package com.zenrolix;

import com.zenrolix.androidsdk.comms.OperatorMediaState;

public class OperatorMediaStateImpl extends MediaStateHolder implements OperatorMediaState {

    OperatorMediaStateImpl(VoiceCallManager voiceCallManager, MediaSession videoSession) {
        super(voiceCallManager, videoSession);
    }
}
