package com.zenrolix.androidsdk.comms;

import androidx.annotation.NonNull;

import java.util.function.Consumer;

/**
 * A common interface for the operator and visitor audio types.
 */
public interface Audio {

    /**
     * Mutes the audio stream.
     */
    void mute();

    /**
     * Unmutes the audio stream.
     */
    void unmute();

    /**
     * @return The playback status.
     */
    Media.Status getStatus();

    /**
     * Control the audio stream pause status.
     * @param onHold Indicate the updated audio stream pause status.
     */
    void setOnHoldHandler(@NonNull Consumer<Boolean> onHold);
}
