package com.zenrolix.androidsdk.comms;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.function.Consumer;

/**
 * createVideoView returns a VideoView for the given Activity. Views no longer shown should get
 * release, which frees their resources.
 */
public interface Video {

    /**
     * Creates and returns video view.
     * You can add it to Activity via ViewGroup.addView call.
     *
     * @return VideoView
     */
    VideoView createVideoView(Activity activity);

    /**
     * Pause video stream.
     */
    void pause();

    /**
     * Resume video stream.
     */
    void resume();

    /**
     * @return The playback status.
     */
    Media.Status getStatus();

    /**
     * Control the video stream pause status.
     * @param onHold Indicate the updated video stream pause status.
     */
    void setOnHoldHandler(@NonNull Consumer<Boolean> onHold);
}
