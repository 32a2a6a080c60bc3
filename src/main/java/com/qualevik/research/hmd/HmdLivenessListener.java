package com.qualevik.research.hmd;

import android.os.Bundle;

/**
 * Receives the status of each processed frame from HeadMovementDetection, on its hmd thread. The
 * bundle holds the "hmd.*" keys that HeadMovementDetection fills in.
 */
public interface HmdLivenessListener {
    void onLivenessUpdate(Bundle status);
}
