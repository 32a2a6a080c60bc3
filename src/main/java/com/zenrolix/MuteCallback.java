/*
 * Reports a new mute state; VoiceCallManager.setMuted calls it first.
 */
package com.zenrolix;

public interface MuteCallback {
    void onMuteChanged(boolean muted);
}
