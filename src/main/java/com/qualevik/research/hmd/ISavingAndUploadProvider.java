package com.qualevik.research.hmd;

import android.content.Context;

/**
 * Optional hook that HeadMovementDetection hands the tracked frames to, so they can be saved and
 * uploaded. It is registered before initialise, started with start and dropped after stop.
 */
public interface ISavingAndUploadProvider {
    void initialise(Context context, TrackerWrapper tracker);

    void start();

    void stop();

    /** Called before each frame is queued, with the size the tracker works at. */
    void manageCollection(int scaledWidth, int scaledHeight);

    /** Called with each tracked frame; data is the provider's own copy. */
    void manageSaving(long daonFaceHandle, byte[] data, int timestamp, int width, int height);

    void changeSetting(String key, Number value);
}
