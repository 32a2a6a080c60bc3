package com.qualevik.research.hmd;

/**
 * Setting keys shared by HeadMovementDetection and HeadMovementDetectionSynchronous.
 */
public class HmdDefinitions {
    /** Motion score at or above which a head movement counts as detected (a Number, 0 to 1). */
    public static final String S_HMD_THRESHOLD = "hmd.settings.threshold";
}
