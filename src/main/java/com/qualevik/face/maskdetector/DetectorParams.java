package com.qualevik.face.maskdetector;

/**
 * Parameter(s) passed to the mask detector.
 */
public class DetectorParams {

    public float MIN_FACE_SIZE;

    /**
     * Defaults the minimum face size to 0.1.
     */
    public DetectorParams() {
        // Public field, so callers can change it before passing the params to detection.
        this.MIN_FACE_SIZE = (float) 0.1;
    }
}
